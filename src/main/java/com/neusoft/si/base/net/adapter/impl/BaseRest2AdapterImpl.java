/*
 * Concrete BaseRest2Adapter that adds no client settings, posts the no-network toast to the main
 * thread, and can attach one fixed cookie. setCookie adds an OkHttp interceptor to the adapter's
 * client builder, and an OkHttp builder passes interceptors only to clients built from it
 * afterwards. Each call adds another interceptor, and the one added last sets the Cookie header
 * last.
 */
package com.neusoft.si.base.net.adapter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.net.adapter.BaseRest2Adapter;
import com.neusoft.si.base.net.helper.HttpCookieHelperUtil;

import java.io.IOException;
import java.net.HttpCookie;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Ready-made BaseRest2Adapter: no extra settings, a toast when there is no network. */
public class BaseRest2AdapterImpl<T> extends BaseRest2Adapter<T> {

    public BaseRest2AdapterImpl(Context context, String host, Class<T> cls) {
        super(context, host, cls);
    }

    /**
     * Adds no client settings, so the builder stays as it was created.
     */
    @Override
    public void initConfig() {
    }

    @Override
    public void noNetwork(final Context context) {
        // The start-up update check asks from a worker thread; a toast needs the main one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.base_msg_no_network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public BaseRest2Adapter<T> setCookie(final HttpCookie httpCookie) {
        // A null cookie leaves the builder untouched; returning this keeps the call chainable
        // either way.
        if (httpCookie == null) {
            return this;
        }
        getOkHttpClientBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any Cookie header the request already had rather than adding a
                // second one.
                return chain.proceed(chain.request().newBuilder()
                        .header("Cookie", HttpCookieHelperUtil.HttpCookieToStr(httpCookie)).build());
            }
        });
        return this;
    }
}
