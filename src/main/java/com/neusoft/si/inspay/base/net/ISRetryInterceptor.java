/*
 * Supplies the token-refresh hook for the cookie interceptor; the other hooks do nothing.
 * refreshToken asks the refresh endpoint for a new AuthToken using the stored refresh token. It
 * stores the new token in Singleton and AuthTokenHelper, then replays the original request with a
 * cookie built from that token. If the refresh fails, it returns the original response rewritten
 * to status 858, which ISCallback turns into a login prompt.
 */
package com.neusoft.si.inspay.base.net;

import android.content.Context;

import com.neusoft.si.base.net.helper.HttpCookieHelperUtil;
import com.neusoft.si.base.net.interceptor.BaseRetry2Interceptor;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.bean.AuthToken;
import com.neusoft.si.inspay.global.Constants;
import com.neusoft.si.inspay.global.Singleton;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

public class ISRetryInterceptor extends BaseRetry2Interceptor {

    private Context context;

    /**
     * Starts as the cookie passed in and is replaced by the rebuilt cookie after each successful
     * refresh.
     */
    private HttpCookie httpCookie;

    private static final String COOKIE_HEADER = "Cookie";

    public ISRetryInterceptor(Context pCtx, HttpCookie pHttpCookie) {
        super(pHttpCookie);
        this.context = pCtx;
        this.httpCookie = pHttpCookie;
    }

    @Override
    public void decryptBody(Response pResponse) {

    }

    @Override
    public Response refreshToken(Request pRequest, Response pResponse,
                                    Interceptor.Chain pChain) throws IOException {
        // The refresh goes through a separate adapter, so it is sent as its own call rather than
        // through the chain being intercepted.
        ISRestAdapter<RefreshTokenInf> uRefreshTokenAdapter = new
                ISRestAdapter<RefreshTokenInf>(context,
                "api.example", RefreshTokenInf.class);

        RefreshTokenInf uRefreshTokenInf = uRefreshTokenAdapter.create();

        Call<AuthToken> uAuthTokenRep = uRefreshTokenInf.refresh(Constants.USER_GRANT_TYPE,
                Constants.SCOPE_USER_AUTH, AuthTokenHelper.loadRToken(context));

        Response uResponse;

        // Runs synchronously on the interceptor's thread; a network failure here propagates as
        // IOException to the caller of the original request.
        retrofit2.Response<AuthToken> response = uAuthTokenRep.execute();

        AuthToken authToken = response.body();

        // All three checks must pass: a body, isFine on it, and a 2xx status.
        if (authToken != null && authToken.isFine() &&
                response.isSuccessful()) {

            Singleton.getInstance().setAuthToken(authToken);

            AuthTokenHelper.saveAuthToken(context, authToken);


            httpCookie = AuthTokenHelper.loadHttpCookie(context);

            // Removing before adding leaves exactly one Cookie header, carrying the new token.
            Request newRequest = pRequest.newBuilder()
                    .removeHeader(COOKIE_HEADER)
                    .addHeader(COOKIE_HEADER,
                            HttpCookieHelperUtil.HttpCookieToStr(httpCookie))
                    .build();

            uResponse = pChain.proceed(newRequest);
        } else {
            // 858 marks a failed token refresh for ISCallback
            uResponse = pResponse.newBuilder().code(858)
                    .message(Constants.ERROR_REFRESH_TOKEN).build();
        }

        return uResponse;
    }

    @Override
    public void onIOException(IOException pIoException, Request pRequest) {

    }

    @Override
    public Map<String, String> injectHeaderValueMap() {
        return null;
    }

    @Override
    public void beforeRequstSend(Request pRequest) {

    }

    @Override
    public void afterRsponseReceived(Response pResponse) {

    }

}
