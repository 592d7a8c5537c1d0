package com.neusoft.si.base.core.utils;

/** 正则校验工具 */
public class RegexUtil {

    /** 11-digit mainland mobile number: 1, then 3-9, then 9 digits. */
    public static boolean isMobilePhoneNum(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /** 18-character ID number form: 17 digits, then a digit or X (format only, no check digit). */
    public static boolean isIDNum(String str) {
        return str != null && str.matches("\\d{17}[\\dX]");
    }
}
