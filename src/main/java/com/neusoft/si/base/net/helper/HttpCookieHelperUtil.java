package com.neusoft.si.base.net.helper;

import java.net.HttpCookie;

public class HttpCookieHelperUtil {

    /** The Cookie header value: name=value (HttpCookie.toString would quote a version-1 value). */
    public static String HttpCookieToStr(HttpCookie httpCookie) {
        return httpCookie.getName() + "=" + httpCookie.getValue();
    }
}
