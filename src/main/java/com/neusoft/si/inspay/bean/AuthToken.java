package com.neusoft.si.inspay.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neusoft.si.base.core.utils.StrUtil;

/**
 * 鉴权令牌: access token and the refresh token that renews it.
 */
public class AuthToken {

    private String token;

    private String refreshToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * True when an access token is present. Not a JSON property.
     */
    @JsonIgnore
    public boolean isFine() {
        return StrUtil.isNotEmpty(token);
    }
}
