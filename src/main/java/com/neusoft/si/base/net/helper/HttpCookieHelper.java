package com.neusoft.si.base.net.helper;

import java.net.HttpCookie;

/** Cookie 生成 */
public class HttpCookieHelper {

    /** A cookie name=value for the whole domain (path "/"). */
    public static HttpCookie genCookie(String domain, String name, String value) {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath("/");
        return cookie;
    }
}
