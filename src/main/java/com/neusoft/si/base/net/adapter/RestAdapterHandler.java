package com.neusoft.si.base.net.adapter;

import android.content.Context;

/** BaseRestAdapter 的子类实现部分 */
public interface RestAdapterHandler {

    /** Client settings, called from the constructor once the client exists. */
    void initConfig();

    /** Called by create() when there is no network (create() then returns null). */
    void noNetwork(Context context);
}
