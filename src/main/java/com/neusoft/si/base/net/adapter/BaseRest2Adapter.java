/*
 * Builds a Retrofit 2 service proxy of type T for a host given without a scheme, on top of an
 * OkHttp 3 client builder. The constructor gets a builder from HttpsConnect2Manager, or a plain
 * builder if that throws. It then runs initConfig and picks an https or http base URL with a
 * Jackson converter over JsonUtil.om. Callers may chain setTimeOut and setCookie, which change the
 * shared builder, and must do so before create. create builds the client and returns null when the
 * device is offline.
 */
package com.neusoft.si.base.net.adapter;

import android.content.Context;

import com.neusoft.si.base.core.utils.JsonUtil;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.core.utils.NetworkUtil;
import com.neusoft.si.base.net.https.HttpsConnect2Manager;
import com.neusoft.si.base.net.interceptor.BaseRetry2Interceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * ======================================================================================================
 * 类名：BaseRest2Adapter
 * 概要：Rest请求基础类
 * ======================================================================================================
 */
public abstract class BaseRest2Adapter<T> implements Rest2AdapterHandler {
	/** OkHttp客户端构建器 */
	private OkHttpClient.Builder okhttpClientBuilder;
	/** App上下文 */
	private Context context;
	/** 请求url */
	private String url;
	/** 请求类型 */
	private Class<T> cls;
	/** 网络建立类 */
	private HttpsConnect2Manager httpsConnect2Manager;
	/** RestAdapter支持 */
	private Retrofit.Builder retrofitBuilder;

	/**
	 * 构造方法:构造Json请求url和RestAdapter
	 *
	 * @param context App上下文
	 * @param url     请求url
	 * @param cls     请求类型
	 */
	public BaseRest2Adapter(Context context, String url, Class<T> cls) {
		this.context = context;
		this.url = url;
		this.cls = cls;

		// 客户端建立
		try {
			// Any exception from the manager is logged and replaced by a default builder, so
			// construction still completes.
			this.okhttpClientBuilder = httpsConnect2Manager.getInstance().build(url);
		} catch (Exception e) {
			LogUtil.e(BaseRest2Adapter.class, e.getMessage());

			this.okhttpClientBuilder = new OkHttpClient.Builder();
		}

		// 客户端必要设置
		initConfig();

		// REST
		this.retrofitBuilder = new Retrofit.Builder();

		try {
			if (httpsConnect2Manager.getInstance().isHttps(url)) {
				this.retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(JsonUtil.om)).baseUrl("https://" + url);
			} else {
				this.retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(JsonUtil.om)).baseUrl("http://" + url);
			}
		} catch (Exception e) {
			LogUtil.e(BaseRest2Adapter.class, e.getMessage());

			this.retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(JsonUtil.om)).baseUrl("http://" + url);
		}
	}

	/**
	 * 设置超时时间.
	 *
	 * @param timeOut 超时时间(秒)
	 */
	public BaseRest2Adapter<T> setTimeOut(int timeOut) {

		// One value in seconds covers connect, write and read.
		this.okhttpClientBuilder.connectTimeout(timeOut, TimeUnit.SECONDS);
		this.okhttpClientBuilder.writeTimeout(timeOut, TimeUnit.SECONDS);
		this.okhttpClientBuilder.readTimeout(timeOut, TimeUnit.SECONDS);

		return this;
	}

	/**
	 * 设置Cookie.
	 */
	public <D extends BaseRetry2Interceptor> BaseRest2Adapter<T> setCookie(D baseRetryInterceptor) {
		// Added as an application interceptor; OkHttp runs these in the order added, and each call
		// adds one more.
		this.okhttpClientBuilder.interceptors().add(baseRetryInterceptor);

		return this;
	}

	/**
	 * 获取OkHttpClient.Builder
	 * 不建议使用，没有进行读写锁等逻辑
	 * @return OkHttpClient.Builder
	 */
	public OkHttpClient.Builder getOkHttpClientBuilder() {
		return okhttpClientBuilder;
	}

	/**
	 * 获取Retrofit.Builder
	 *
	 * @return Retrofit.Builder
	 */
	public Retrofit.Builder getRetrofitBuilder() {
		return this.retrofitBuilder;
	}

	/**
	 * Retrofit.Builder建立: Retrofit.Builder -> Retrofit -> Class(Entity)
	 *
	 * @return T
	 */
	public T create() {
		// When NetworkUtil reports no connection, noNetwork is called and null is returned, so
		// callers must check the result.
		if (initNetworkStatus()) {
			return null;
		}

		// A fresh OkHttpClient is built from the current builder on every call, so builder changes
		// made after one create apply only to later ones.
		this.retrofitBuilder.client(this.okhttpClientBuilder.build());
		return this.retrofitBuilder.build().create(this.cls);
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
