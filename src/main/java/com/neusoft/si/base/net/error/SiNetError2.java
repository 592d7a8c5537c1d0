package com.neusoft.si.base.net.error;

import retrofit2.Response;

/** 网络错误: kind, the response (null when none came) and a reason text */
public class SiNetError2 {

    private final NetErrorKind kind;
    private final Response<?> response;
    private final String reason;

    public SiNetError2(NetErrorKind kind, Response<?> response, String reason) {
        this.kind = kind;
        this.response = response;
        this.reason = reason;
    }

    public NetErrorKind getKind() {
        return kind;
    }

    public Response<?> getResponse() {
        return response;
    }

    public String getReason() {
        return reason;
    }
}
