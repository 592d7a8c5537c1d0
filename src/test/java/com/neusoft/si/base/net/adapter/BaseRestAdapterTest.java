/*
 * Exercises the deprecated Retrofit adapter through a subclass: an authenticated call that carries
 * the stored cookie, a 401 without it, a read timeout set by setTimeOut, and the no-network path,
 * where create returns null after calling the subclass's noNetwork hook.
 */
package com.neusoft.si.base.net.adapter;

import static org.junit.Assert.*;

import android.content.Context;

import com.neusoft.si.AppTestBase;
import com.neusoft.si.base.net.interceptor.BaseRetryInterceptor;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.base.net.ISRestAdapterTest;
import com.neusoft.si.inspay.bean.OrderInfo;
import com.squareup.okhttp.ConnectionPool;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import org.junit.Test;

import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.Path;

public class BaseRestAdapterTest extends AppTestBase {

    interface Orders {
        @GET("/payserver/order/info/{region}")
        OrderInfo info(@Path("region") String region);
    }

    /** A caller's subclass of the deprecated adapter. */
    static class Adapter extends BaseRestAdapter<Orders> {
        /**
         * Set by the hook so the test can see that it ran.
         */
        String noNetwork;
        Adapter() { super(app(), "api.example", Orders.class); }
        @Override public void initConfig() { }
        @Override public void noNetwork(Context context) { noNetwork = "called"; }
    }

    /**
     * The interceptor gets the stored login cookie or null, and null is what produces the 401
     * case.
     */
    static Orders orders(int timeout, boolean cookie) {
        return new Adapter().setTimeOut(timeout)
                .setCookie(new BaseRetryInterceptor(cookie ? AuthTokenHelper.loadHttpCookie(app()) : null)).create();
    }

    @Test
    public void reachesServerWithCookie() throws Exception {
        login(IDNO);
        assertEquals(2, orders(5, true).info("330424").getPayInfoMap().get("001").size());
    }

    @Test
    public void noCookieTimeoutAndNoNetwork() throws Exception {
        login(IDNO);
        try {
            orders(5, false).info("330424");
            fail();
        } catch (RetrofitError e) {
            assertEquals(401, e.getResponse().getStatus());
        }
        // Drops pooled connections so the next call connects afresh through the new socket instead
        // of reusing one to the test server.
        ConnectionPool.getDefault().evictAll();
        long t0 = System.currentTimeMillis();
        try (ServerSocket s = ISRestAdapterTest.silentProxy()) {
            orders(1, true).info("330424");
            fail();
        } catch (RetrofitError e) {
            // With a 1 s timeout, the call must end in a socket timeout well under 5 s.
            assertTrue(e.getCause() instanceof SocketTimeoutException && System.currentTimeMillis() - t0 < 5000);
        }
        ISRestAdapterTest.noNetwork();
        Adapter a = new Adapter();
        assertNull(a.create());
        assertEquals("called", a.noNetwork);
    }
}
