/*
 * Serializable carrier for a payment request: openid, the payData string and serverMode, with
 * accessors only.
 */
package com.neusoft.si.inspay.bean;

import java.io.Serializable;

/**
 * 支付信息
 *
 */
public class PayInfoDTO implements Serializable {

    private String openid;//微信openId

    private String payData;//支付字符串 微信/或阿里

    private String serverMode;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPayData() {
        return payData;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }

    public String getServerMode() {
        return serverMode;
    }

    public void setServerMode(String serverMode) {
        this.serverMode = serverMode;
    }

    /**
     * Includes payData verbatim alongside openid and serverMode, so the whole payment string
     * appears wherever this object is printed.
     */
    @Override
    public String toString() {
        return "PayInfoDTO{" +
                "openid='" + openid + '\'' +
                ", payData='" + payData + '\'' +
                ", serverMode='" + serverMode + '\'' +
                '}';
    }
}
