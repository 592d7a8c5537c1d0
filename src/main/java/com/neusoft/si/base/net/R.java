package com.neusoft.si.base.net;

/**
 * ======================================================================================================
 * 类名：R
 * 概要：Base net配置资源
 * ======================================================================================================
 */
public final class R {
  public static final class string {
        public static final int app_name = 0x7f080017;
    }
}
