/*
 * Checks that ISCallback sorts each way a call can end into one NetErrorKind, with a message,
 * before handing it to onFailure. Rec records every callback as "OK" or "<kind> <message>". run
 * enqueues a call, waits for a record and joins the records with "|". inf builds the interfaces
 * against api.example with the stored cookie, so clearing or changing the stored token changes
 * what later calls send.
 */
package com.neusoft.si.inspay.base.net;

import static org.junit.Assert.*;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.base.bean.ResultDTO;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.inspay.activity.LoginActivity;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.bean.AuthToken;
import com.neusoft.si.inspay.net.login.AuthExistNetInf;
import com.neusoft.si.inspay.net.login.InfoNetInf;
import com.neusoft.si.inspay.net.order.OrderInterface;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;

public class ISCallbackTest extends AppTestBase {

    interface Apk {
        /**
         * The path serves an APK file, which cannot parse as ResultDTO and so yields a CONVERSION
         * error.
         */
        @GET("/passport/app/dl/com.neusoft.ihrss.apk")
        Call<ResultDTO> get();
    }

    static class Rec extends ISCallback<Object> {
        final List<String> got = new ArrayList<>();
        Rec() { super(app(), Object.class); }
        @Override public void onSuccess(int code, Object body) { got.add("OK"); }
        @Override public void onFailure(NetErrorKind kind, String msg) { got.add(kind + " " + msg); }
    }

    static String run(Call<?> call) {
        Rec r = new Rec();
        ((Call<Object>) call).enqueue(r);
        waitFor(() -> !r.got.isEmpty());
        // Idling after the first record lets any callback the looper still holds run before the
        // records are joined.
        idle();
        return String.join("|", r.got);
    }

    public static <T> T inf(Class<T> c) {
        return new ISRestAdapter<>(app(), "api.example", c).setCookie(AuthTokenHelper.loadHttpCookie(app())).create();
    }

    static String s(int id) {
        return app().getString(id);
    }

    @Test
    public void eachErrorReachesOnFailure() throws Exception {
        String unknown = s(R.string.msg_error_iscallback_unknown_failed);
        assertEquals("BUSINESS 该身份证号码在本地区没有参保登记信息",
                run(inf(AuthExistNetInf.class).exist("330424", "110101199001011234", "si330424")));
        // With the token cleared, the order call fails as AUTH. The info call with the same empty
        // cookie fails as HTTP.
        AuthTokenHelper.clearAuthToken(app());
        assertEquals("AUTH " + s(R.string.msg_error_iscallback_auth_failed), run(inf(OrderInterface.class).getOrderInfo("330424")));
        assertEquals("HTTP " + unknown, run(inf(InfoNetInf.class).info("330424")));
        assertEquals("CONVERSION " + unknown, run(inf(Apk.class).get()));

        AuthToken t = login(IDNO);
        // The access token is expired and the refresh token replaced, so the refresh fails with
        // the 858 tip and the login screen opens.
        server.expire(t.getToken());
        t.setRefreshToken("revoked");
        AuthTokenHelper.saveAuthToken(app(), t);
        assertEquals("BUSINESS " + s(R.string.msg_error_common_refresh_token_failed_tip_858),
                run(inf(OrderInterface.class).getOrderInfo("330424")));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        Rec r = new Rec();
        // A 400 carrying an empty Error header is passed straight to onResponse, with no call, and
        // lands in UNEXPECTED.
        r.onResponse(null, Response.error(ResponseBody.create(null, ""), new okhttp3.Response.Builder()
                .request(new Request.Builder().url("http://api.example/").build()).protocol(Protocol.HTTP_1_1)
                .code(400).message("Bad Request").header("Error", "").build()));
        assertEquals("[UNEXPECTED " + unknown + "]", r.got.toString());

        // Binding port 0 picks a free port, and closing it leaves nothing listening there, so
        // requests through that proxy port fail as NETWORK.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        assertEquals("NETWORK " + s(R.string.msg_error_iscallback_net_failed), run(inf(OrderInterface.class).getOrderInfo("330424")));
    }
}
