/*
 * Tests the REST adapter that is built with a cookie taken from the stored auth token. A normal
 * call reaches the test server. A call sent through a socket that never answers times out quickly.
 * When the device reports no network, create returns null and shows a toast. An expired token is
 * refreshed, the request is replayed, and the new token is saved. Each test logs in first through
 * the base class's login helper.
 */
package com.neusoft.si.inspay.base.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.bean.AuthToken;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.net.order.OrderInterface;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ISRestAdapterTest extends AppTestBase {

    /** A proxy that accepts connections and never answers. */
    public static ServerSocket silentProxy() throws Exception {
        // Port 0 lets the system pick a free port on loopback, with a backlog of 50; connections
        // are accepted by the kernel, but nothing ever reads or writes, so a client waits until
        // its read timeout.
        ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Publishes the chosen port as the http.proxyPort system property, so HTTP connections
        // that follow the system proxy settings land on this silent socket.
        System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
        return s;
    }

    public static void noNetwork() {
        // The Robolectric shadow reports a disconnected Wi-Fi network as the active one, so
        // connectivity checks see no connection.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    static OrderInterface orders(int timeout) {
        // Each call builds a fresh adapter for host "api.example", attaching the cookie loaded
        // from the saved token; the cast is needed because create returns a generic type, and in
        // the no-network case it returns null.
        return (OrderInterface) new ISRestAdapter<>(app(), "api.example", OrderInterface.class).setTimeOut(timeout)
                .setCookie(AuthTokenHelper.loadHttpCookie(app())).create();
    }

    @Test
    public void reachesServerWithCookie() throws Exception {
        login(IDNO);
        // The order "330424" must come back with two pay entries under key "001".
        assertEquals(2, orders(5).getOrderInfo("330424").execute().body().getPayInfoMap().get("001").size());
    }

    @Test
    public void timeoutAndNoNetwork() throws Exception {
        login(IDNO);
        // The start time is taken before the socket is opened, so the elapsed time below also
        // covers setup.
        long t0 = System.currentTimeMillis();
        try (ServerSocket s = silentProxy()) {
            orders(1).getOrderInfo("330424").execute();
            // Reached only if execute returns instead of throwing the timeout.
            fail();
        } catch (SocketTimeoutException e) {
            // With a timeout setting of 1, the failure must arrive in under 5000 ms.
            assertTrue(System.currentTimeMillis() - t0 < 5000);
        }
        noNetwork();
        assertNull(orders(5));
        assertEquals(app().getString(R.string.msg_error_isrestadapter_check_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestReplayed() throws Exception {
        AuthToken old = login(IDNO);
        // Invalidates the logged-in token on the test server, so the first attempt is refused and
        // has to go through the refresh.
        server.expire(old.getToken());
        assertEquals(2, orders(5).getOrderInfo("330424").execute().body().getPayInfoMap().get("001").size());
        // Reads the private authToken field of the Singleton by reflection to see which token is
        // in memory now.
        AuthToken now = ReflectionHelpers.getField(Singleton.getInstance(), "authToken");
        assertNotEquals(old.getToken(), now.getToken());
        // The refreshed token must be written to every store the adapter reads: the cookie, the
        // refresh token and the plain token.
        assertEquals(now.getToken(), AuthTokenHelper.loadHttpCookie(app()).getValue());
        assertEquals(now.getRefreshToken(), AuthTokenHelper.loadRToken(app()));
        assertEquals(now.getToken(), AuthTokenHelper.loadToken(app()));
    }
}
