package com.neusoft.si.inspay.bean;

import java.io.Serializable;

/**
 * 缴费金额: principal, interest and late fee as two-decimal strings.
 */
public class PayMoneyDTO implements Serializable {

    private String principal;

    private String interest;

    private String latefee;

    public String getPrincipal() {
        return principal;
    }

    public String getInterest() {
        return interest;
    }

    public String getLatefee() {
        return latefee;
    }
}
