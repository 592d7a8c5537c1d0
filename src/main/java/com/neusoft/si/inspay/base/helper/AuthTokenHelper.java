/*
 * Keeps the current AuthToken and a session cookie built from its access token in static fields,
 * so both live only as long as the process. saveAuthToken stores a token and rebuilds the cookie
 * at once, and clearAuthToken drops both. loadHttpCookie rebuilds the cookie lazily if it is
 * missing while a token is present. The load methods read the static token directly, so loadToken
 * and loadRToken need a prior saveAuthToken; before that they throw on the null token.
 */
package com.neusoft.si.inspay.base.helper;

import android.content.Context;

import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.helper.HttpCookieHelper;
import com.neusoft.si.inspay.bean.AuthToken;

import java.net.HttpCookie;

/**
 * Cached authToken (in memory)
 */
public class AuthTokenHelper {

    private static final String SP_TOKEN = "neusoft.sp.TOKEN";

    /**
     * Cookie name that carries the access token in every cookie this class builds.
     */
    private static final String COOKIE_TOKEN = "access";

    private static AuthToken authToken;

    private static HttpCookie httpCookie;

    /**
     * load authToken
     */
    private static AuthToken loadAuthToken(Context context) {
        return authToken;
    }

    /**
     * load httpCookie, created from the cached authToken on first use
     */
    public static HttpCookie loadHttpCookie(Context context) {

        try {

            // The cookie is built only when absent. With no saved token the getToken call throws,
            // the exception is logged, and null is returned.
            if(httpCookie == null){
                httpCookie = HttpCookieHelper.genCookie(
                        "api.example", COOKIE_TOKEN,
                        loadAuthToken(context).getToken());
            }

        } catch (Exception ex) {
            LogUtil.e(AuthTokenHelper.class, ex.getMessage());
        }

        return httpCookie;

    }

    /**
     * load access token
     */
    public static String loadToken(Context context) {
        return loadAuthToken(context).getToken();
    }

    /**
     * load rToken
     */
    public static String loadRToken(Context context) {
        return loadAuthToken(context).getRefreshToken();
    }

    /**
     * save authToken
     */
    public static void saveAuthToken(Context context, AuthToken
            pAuthToken) {

        try {
            authToken = pAuthToken;
            saveHttpCookie(authToken.getToken());

        } catch (Exception ex) {
            LogUtil.e(AuthTokenHelper.class, ex.getMessage());
        }
    }

    /**
     * clear authToken
     */
    public static void clearAuthToken(Context context) {
        try {
            authToken = null;
            clearHttpCookie();
        } catch (Exception ex) {
            LogUtil.e(AuthTokenHelper.class, ex.getMessage());
        }

    }

    private static void saveHttpCookie(String pAuthTokenToken){
        clearHttpCookie();
        httpCookie =  HttpCookieHelper.genCookie(
                "api.example", COOKIE_TOKEN,pAuthTokenToken);
    }

    private static void clearHttpCookie(){
        httpCookie = null;
    }

}
