package com.neusoft.si.base.net.adapter;

import android.content.Context;

import java.net.HttpCookie;

/** BaseRest2Adapter 的子类实现部分 */
public interface Rest2AdapterHandler {

    /** Client settings, called from the constructor once the client builder exists. */
    void initConfig();

    /** Called by create() when there is no network (create() then returns null). */
    void noNetwork(Context context);

    /** Sends the cookie with every request. */
    BaseRest2Adapter<?> setCookie(HttpCookie httpCookie);
}
