/*
 * Rest adapter for this app that shows a short toast when there is no network and attaches cookies
 * through ISRetryInterceptor, which can refresh an expired token.
 */
package com.neusoft.si.inspay.base.net;

import android.content.Context;
import android.widget.Toast;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.net.adapter.BaseRest2Adapter;

import java.net.HttpCookie;

public class ISRestAdapter<T> extends BaseRest2Adapter<T> {


    private Context context;

    public ISRestAdapter(Context pCtx, String pHost, Class<T> pRestInfClazz) {
        super(pCtx, pHost, pRestInfClazz);
        this.context = pCtx;
    }

    @Override
    public void initConfig() {
    }

    @Override
    public void noNetwork(Context pCtx) {
        Toast.makeText(pCtx, R.string.msg_error_isrestadapter_check_net,
                Toast.LENGTH_SHORT).show();
    }


    /**
     * 配置cookie拦截器
     */
    @Override
    public BaseRest2Adapter<T> setCookie(HttpCookie pHttpCookie) {
        // The interceptor gets the context so it can build its own adapter and reach
        // AuthTokenHelper during a refresh.
        return setCookie(new ISRetryInterceptor(context, pHttpCookie));
    }
}
