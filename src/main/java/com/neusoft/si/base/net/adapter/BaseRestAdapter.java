/*
 * Builds a Retrofit 1 service proxy of type T over an OkHttp 2 client, for a host given without a
 * scheme. The constructor takes a client from HttpsConnectManager, or a new OkHttpClient if that
 * throws. It then runs initConfig and sets a JacksonConverter and an https or http endpoint.
 * Unlike BaseRest2Adapter, which keeps a builder, this class keeps the OkHttpClient itself, so
 * setTimeOut and setCookie change it in place. create wraps the client in an OkClient and returns
 * null when offline.
 */
package com.neusoft.si.base.net.adapter;

import android.content.Context;

import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.core.utils.NetworkUtil;
import com.neusoft.si.base.net.converter.JacksonConverter;
import com.neusoft.si.base.net.https.HttpsConnectManager;
import com.neusoft.si.base.net.interceptor.BaseRetryInterceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * ======================================================================================================
 * 类名：BaseRestAdapter
 * 概要：Rest请求基础类
 * ======================================================================================================
 */
@Deprecated
public abstract class BaseRestAdapter<T> implements RestAdapterHandler {
    /** HTTP */
    private OkHttpClient client;
    /** App上下文 */
    private Context context;
    /** 请求url */
    private String url;
    /** 请求类型 */
    private Class<T> cls;
    /** 网络建立类 */
    private HttpsConnectManager httpsConnectManager;
    /** RestAdapter支持 */
    private RestAdapter.Builder builder;

    /**
     * 构造方法:构造Json请求url和RestAdapter
     *
     * @param context App上下文
     * @param url     请求url
     * @param cls     请求类型
     */
    public BaseRestAdapter(Context context, String url, Class<T> cls) {
        this.context = context;
        this.url = url;
        this.cls = cls;

        // 客户端建立
        try {
            // Any exception from the manager is logged and a default client is used instead.
            this.client = httpsConnectManager.getInstance().build(url);
        } catch (Exception e) {
            LogUtil.e(BaseRestAdapter.class, e.getMessage());

            this.client = new OkHttpClient();
        }

        // 客户端必要设置
        initConfig();

        // REST
        this.builder = new RestAdapter.Builder();

        try {
            if (httpsConnectManager.getInstance().isHttps(url)) {
                this.builder.setConverter(new JacksonConverter()).setEndpoint("https://" + url);
            } else {
                this.builder.setConverter(new JacksonConverter()).setEndpoint("http://" + url);
            }
        } catch (Exception e) {
            LogUtil.e(BaseRestAdapter.class, e.getMessage());

            this.builder.setConverter(new JacksonConverter()).setEndpoint("http://" + url);
        }
    }

    /**
     * 设置超时时间.
     *
     * @param timeOut 超时时间(秒)
     */
    public BaseRestAdapter<T> setTimeOut(int timeOut) {

        // Only the connect and read timeouts are set; the write timeout keeps the client's
        // existing value.
        this.client.setConnectTimeout(timeOut, TimeUnit.SECONDS);
        this.client.setReadTimeout(timeOut, TimeUnit.SECONDS);

        return this;
    }

    /**
     * 设置Cookie.
     */
    public <D extends BaseRetryInterceptor> BaseRestAdapter<T> setCookie(D baseRetryInterceptor) {
        // Interceptors run in the order they were added, and each call adds one more to the same
        // client.
        this.client.interceptors().add(baseRetryInterceptor);

        return this;
    }

    /**
     * 获取HTTP CLIENT.
     *
     * @return OKHTTPClient
     */
    public OkHttpClient getOkHttpClient() {
        // Returns the client this adapter holds, which create later wraps, so changes made through
        // it reach later create calls.
        return client;
    }

    /**
     * 获取RestAdapter.Builder
     *
     * @return RestAdapter.Builder
     */
    public RestAdapter.Builder getRestAdapterBuilder() {
        return this.builder;
    }

    /**
     * RestAdapter.Builder建立: RestAdapter.Builder -> RestAdapter -> Class(Entity)
     *
     * @return T
     */
    public T create() {
        // When NetworkUtil reports no connection, noNetwork is called and null is returned, so
        // callers must check the result.
        if (initNetworkStatus()) {
            return null;
        }

        // A new OkClient wrapper and RestAdapter are built on every call, around the same client
        // instance.
        OkClient client = new OkClient(this.client);

        this.builder.setClient(client);

        return this.builder.build().create(this.cls);
    }

    /**
     * 网络检测初始化
     *
     * @return 是否无网络, true:无网络 false:有网络
     */
    private boolean initNetworkStatus() {
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            noNetwork(this.context);
            return true;
        }

        return false;
    }
}
