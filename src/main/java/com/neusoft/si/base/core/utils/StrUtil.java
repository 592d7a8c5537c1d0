/*
 * Null-safe emptiness checks; whitespace-only strings like " " count as non-empty.
 */
package com.neusoft.si.base.core.utils;

/** 字符串工具 */
public class StrUtil {

    /** null or "" */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
