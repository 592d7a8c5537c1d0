package com.neusoft.si.base.net.https;

import com.squareup.okhttp.OkHttpClient;

/** OkHttp 2 twin of HttpsConnect2Manager; shares its host list. */
@Deprecated
public class HttpsConnectManager {

    private static final HttpsConnectManager instance = new HttpsConnectManager();

    public static HttpsConnectManager getInstance() {
        return instance;
    }

    public OkHttpClient build(String host) {
        return new OkHttpClient();
    }

    /** Throws before HttpsConnect2Manager.init; the adapters then fall back to http. */
    public boolean isHttps(String host) {
        return HttpsConnect2Manager.getInstance().isHttps(host);
    }
}
