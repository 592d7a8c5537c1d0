package com.neusoft.si.base.core.utils;

import android.util.Log;

/** 日志工具; a null message is logged as "null" (android.util.Log refuses null) */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Class<?> cls, String msg) {
        e(cls.getSimpleName(), msg);
    }
}
