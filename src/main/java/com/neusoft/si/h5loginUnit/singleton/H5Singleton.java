/*
 * Process-wide holder for H5 login state: identity data, tokens, user info, a byte-array map,
 * face-check results and a network state code. The instance is created lazily on the first
 * getInstance call and shared by every caller. resetSingleton drops it, so the next getInstance
 * returns a fresh one with all fields null, false or 0.
 */
package com.neusoft.si.h5loginUnit.singleton;

import com.neusoft.si.inspay.bean.AuthToken;
import com.neusoft.si.inspay.bean.UserInfo;

import java.util.Map;

public class H5Singleton {

    // 保存单例
    private static H5Singleton INSTANCE = null;

    /**
     * Read together with region by the existence-check service as its query parameters.
     */
    private String idCard;

    private String name;

    private String region;

    private AuthToken authToken;

    private UserInfo userInfo;

    private String liveLoginErrorMsg;

    private Map<String, byte[]> map;

    /**
     * Set to "OK" or "FAILED" by the existence-check service, and null while a check is running.
     */
    private String faceFetch;

    /**
     * Error text from a failed existence request; cleared at the start of each check.
     */
    private String faceFetchErrorMsg;

    private boolean isLogin;

    /**
     * -1 while a check is pending, a string resource id when the request could not be built, and 0
     * for a new instance.
     */
    private int networkState;

    private H5Singleton() {
    }

    public static H5Singleton getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new H5Singleton();

        }
        return INSTANCE;
    }

    public static void resetSingleton() {
        INSTANCE = null;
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

    public String getFaceFetch() {
        return faceFetch;
    }

    public void setFaceFetch(String faceFetch) {
        this.faceFetch = faceFetch;
    }

    public AuthToken getAuthToken() {
        return authToken;
    }

    public void setAuthToken(AuthToken authToken) {
        this.authToken = authToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Map<String, byte[]> getMap() {
        return map;
    }

    public void setMap(Map<String, byte[]> map) {
        this.map = map;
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

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getNetworkState() {
        return networkState;
    }

    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }

    public String getLiveLoginErrorMsg() {
        return liveLoginErrorMsg;
    }

    public void setLiveLoginErrorMsg(String liveLoginErrorMsg) {
        this.liveLoginErrorMsg = liveLoginErrorMsg;
    }
}
