/*
 * Holds app-wide constants: authorization scopes, grant type and region, broadcast action names,
 * page-jump flags, and the channel, template identifiers, dialog title and keyword text used for
 * CA signing.
 */
package com.neusoft.si.inspay.global;

/**
 * 自定义常量类
 */
public class Constants {

    /**
     * SCOPE_USER_AUTH and SCOPE_USER_EXISTS hold the same string.
     */
    public static final String SCOPE_USER_AUTH = "si330424";    // 鉴权服务授权范围
    public static final String SCOPE_USER_EXISTS = "si330424";  // 身份信息服务授权范围
    public static final String USER_GRANT_TYPE = "password";
    public static final String APP_REGION = "330424";

    public static final String ERROR_REFRESH_TOKEN = "ERROR_REFRESH_TOKEN";

    // 广播类型
    public static final String BROADCAST_RECEIVER_AUTH_EXIST = "com.neusoft.BroadcastReceiver.AuthExist";      // exist广播
    public static final String BROADCAST_RECEIVER_AUTH_LOGIN = "com.neusoft.BroadcastReceiver.AuthLogin";      // 认证广播
    public static final String H5_BROADCAST_RECEIVER_AUTH_EXIST = "com.neusoft.BroadcastReceiver.H5_AuthExist"; // H5 exist广播

    // 页面跳转标志位
    public static final int History2PayOrder = 102;  // 记录历史跳转到应用页
    public static final int Info2PayOrder = 101;     // 基本信息跳转到应用页
    public static final int PayOrder2PayActive = 103;// 应用页跳转缴费页

    // CA签名
    public static final String CA_SIGN_DEFAULT_KEYWORD_OFFSET = "10";
    public static final String CA_SIGN_DEFAULT_CHANNEL = "999999";
    public static final String CA_SIGN_DIALOG_TITLE = "请签字";

    // 辽阳医保
    public static final String MEDICAL_INSURANCE_LIAONING_LIAOYANG = "1460430478552";
    /**
     * CA.initApi passes this value and MEDICAL_INSURANCE_LIAONING_LIAOYANG to setTemplate;
     * ThisApp.SERIAL_SOCIAL_INSURANCE holds the same string.
     */
    public static final String CA_CHANNEL_LIAOYANG_INSURANCE = "1000000001";
    public static final String MEDICAL_INSURANCE_LIAONING_LIAOYANG_KEYWORD_RULE = "参保人签字：";

}
