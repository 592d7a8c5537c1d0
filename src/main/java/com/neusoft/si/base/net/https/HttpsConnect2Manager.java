package com.neusoft.si.base.net.https;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

/** Knows which hosts are reached over HTTPS (the string array given to init) and builds clients. */
public class HttpsConnect2Manager {

    private static HttpsConnect2Manager instance;

    private final List<String> httpsHosts;

    private HttpsConnect2Manager(List<String> httpsHosts) {
        this.httpsHosts = httpsHosts;
    }

    public static void init(Context context, int arrayRes) {
        instance = new HttpsConnect2Manager(Arrays.asList(context.getResources().getStringArray(arrayRes)));
    }

    /** null before init */
    public static HttpsConnect2Manager getInstance() {
        return instance;
    }

    /** An OkHttp 3 builder; the platform's trust store serves HTTPS hosts. */
    public OkHttpClient.Builder build(String host) {
        return new OkHttpClient.Builder();
    }

    public boolean isHttps(String host) {
        return httpsHosts.contains(host);
    }
}
