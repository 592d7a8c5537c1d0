package com.neusoft.si.base.net.interceptor;

import com.neusoft.si.base.net.helper.HttpCookieHelperUtil;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp3 拦截器基类: sends the cookie and the injected headers; a 401 to a request that carried
 * the cookie goes to refreshToken, whose response is returned instead.
 */
public abstract class BaseRetry2Interceptor implements Interceptor {

    private final HttpCookie httpCookie;

    public BaseRetry2Interceptor(HttpCookie httpCookie) {
        this.httpCookie = httpCookie;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (httpCookie != null) {
            builder.header("Cookie", HttpCookieHelperUtil.HttpCookieToStr(httpCookie));
        }
        Map<String, String> headers = injectHeaderValueMap();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Request request = builder.build();
        beforeRequstSend(request);
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            onIOException(e, request);
            throw e;
        }
        afterRsponseReceived(response);
        decryptBody(response);
        if (response.code() == 401 && httpCookie != null) {
            // OkHttp lets the chain proceed again only once this response is closed: keep a copy.
            ResponseBody body = response.body();
            Response copy = response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
            return refreshToken(request, copy, chain);
        }
        return response;
    }

    public abstract void decryptBody(Response response);

    /** Gets a new token and replays the request, or returns a failure response. */
    public abstract Response refreshToken(Request request, Response response, Chain chain) throws IOException;

    public abstract void onIOException(IOException e, Request request);

    /** Extra headers for every request, or null. */
    public abstract Map<String, String> injectHeaderValueMap();

    public abstract void beforeRequstSend(Request request);

    public abstract void afterRsponseReceived(Response response);
}
