/*
 * Deprecated OkHttp 2 interceptor. When it is built with a cookie, it sets that cookie as the
 * Cookie header of every request passing through it; with a null cookie, requests go on unchanged.
 */
package com.neusoft.si.base.net.interceptor;

import com.neusoft.si.base.net.helper.HttpCookieHelperUtil;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpCookie;

/** OkHttp2 拦截器 (for the deprecated BaseRestAdapter): sends the cookie when there is one. */
@Deprecated
public class BaseRetryInterceptor implements Interceptor {

    private final HttpCookie httpCookie;

    public BaseRetryInterceptor(HttpCookie httpCookie) {
        this.httpCookie = httpCookie;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (httpCookie != null) {
            // newBuilder works on a copy of the request, and header() replaces any existing Cookie
            // value.
            request = request.newBuilder().header("Cookie", HttpCookieHelperUtil.HttpCookieToStr(httpCookie)).build();
        }
        return chain.proceed(request);
    }
}
