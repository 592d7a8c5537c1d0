package com.neusoft.si.base.net.error;

/** 网络错误种类 (BaseCallback2 maps each response/exception to one) */
public enum NetErrorKind {
    /** IOException: no connection, timeout */
    NETWORK,
    /** HTTP 401 */
    AUTH,
    /** 858 (refresh failed) or a response with an Error header */
    BUSINESS,
    /** another non-2xx */
    HTTP,
    /** the body could not be read into the entity */
    CONVERSION,
    /** anything else */
    UNEXPECTED
}
