/*
 * Keeps the current auth token in static memory and mirrors its access token into an HttpCookie
 * for web requests. saveAuthToken stores the token and rebuilds the cookie, clearAuthToken drops
 * both, and loadHttpCookie builds the cookie lazily if it is missing. The token getters read the
 * static token, so saveAuthToken must run first or they throw NullPointerException.
 */
package com.neusoft.si.h5loginUnit.helper;

import android.content.Context;

import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.helper.HttpCookieHelper;
import com.neusoft.si.inspay.bean.AuthToken;

import java.net.HttpCookie;

public class H5AuthTokenHelper {

    private static final String SP_TOKEN = "neusoft.sp.TOKEN";
    /**
     * Cookie name under which the access token is sent.
     */
    private static final String COOKIE_TOKEN = "access";

    /**
     * Held only in memory and never persisted by this class, so it is null again after the process
     * restarts.
     */
    private static AuthToken authToken;

    private static HttpCookie httpCookie;



    //加载TokenInfo
    private static AuthToken loadAuthToken(Context context){
        // The context argument is not read. The result is the static token, which is null before
        // saveAuthToken and after clearAuthToken.
        return authToken;
    }

    public static HttpCookie loadHttpCookie(Context context){
        try {
            //将token放入httpcookie中用来访问

            if (httpCookie == null){
                // Built only when no cookie is cached. If no token is saved, getToken throws, the
                // catch logs it, and null is returned.
                httpCookie = HttpCookieHelper.genCookie(
                        "ihrss.example",
                        COOKIE_TOKEN,
                        loadAuthToken(context).getToken());
            }
        }catch (Exception ex)   {
            LogUtil.e(H5AuthTokenHelper.class, ex.getMessage());
        }
        return httpCookie;
    }

    public static String loadToken(Context context) {
        return loadAuthToken(context).getToken();
    }

    public static String loadRToken(Context context) {
        //refreshToken用于刷新access Token
        return loadAuthToken(context).getRefreshToken();
    }

    /**
     *  saveAuthToken
     * @param context Context对象
     * @param authToken AuthToken对象
     */
    public static void saveAuthToken(Context context, AuthToken authToken) {
        try {
            H5AuthTokenHelper.authToken = authToken;
            //将token放入httpcookie中用来访问
            saveHttpCookie(authToken.getToken());

        }catch (Exception ex)   {
            LogUtil.e(H5AuthTokenHelper.class, ex.getMessage());
        }
    }

    /**
     *  clearAuthToken
     * @param context Context
     */
    public static void clearAuthToken(Context context) {
        try {
            H5AuthTokenHelper.authToken = null;
            //tonken只要登出后就清空
            clearHttpCookie();
        }catch (Exception ex)   {
            LogUtil.e(H5AuthTokenHelper.class, ex.getMessage());
        }
    }

    /** 写入httpcookie */
    private static void saveHttpCookie(String token) {
        clearHttpCookie();
        H5AuthTokenHelper.httpCookie = HttpCookieHelper.genCookie(
                "ihrss.example",
                COOKIE_TOKEN,
                token);
    }

    /** 清空httpcookie */
    private static void clearHttpCookie() {
        H5AuthTokenHelper.httpCookie = null;
    }
}
