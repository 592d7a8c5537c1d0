package com.neusoft.si.inspay.global;

import com.neusoft.si.inspay.bean.AuthToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared state of the native login and face-check flow, the twin of H5Singleton.
 */
public class Singleton {

    private static Singleton INSTANCE = null;

    private String idcard;

    private String name;

    private String region;

    private AuthToken authToken;

    private String liveLoginErrorMsg;

    /**
     * The liveness step puts its face images here (image_best, image_action1..3); shared by
     * reference, never null.
     */
    private Map<String, byte[]> map = new HashMap<>();

    /**
     * Null until a check finishes, then "OK" or "FAILED" as set by AuthExistService.
     */
    private String faceFetch;

    private String faceFetchErrorMsg;

    private boolean isLogin;

    /**
     * -1 while a check runs; after an adapter failure a string resource id.
     */
    private int networkState;

    private Singleton() {
    }

    public static Singleton getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Singleton();
        }
        return INSTANCE;
    }

    /**
     * The next getInstance creates a fresh instance.
     */
    public static void resetSingleton() {
        INSTANCE = null;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAuthToken(AuthToken authToken) {
        this.authToken = authToken;
    }

    public String getLiveLoginErrorMsg() {
        return liveLoginErrorMsg;
    }

    public void setLiveLoginErrorMsg(String liveLoginErrorMsg) {
        this.liveLoginErrorMsg = liveLoginErrorMsg;
    }

    public Map<String, byte[]> getMap() {
        return map;
    }

    public String getFaceFetch() {
        return faceFetch;
    }

    public void setFaceFetch(String faceFetch) {
        this.faceFetch = faceFetch;
    }

    public String getFaceFetchErrorMsg() {
        return faceFetchErrorMsg;
    }

    public void setFaceFetchErrorMsg(String faceFetchErrorMsg) {
        this.faceFetchErrorMsg = faceFetchErrorMsg;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public int getNetworkState() {
        return networkState;
    }

    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }
}
