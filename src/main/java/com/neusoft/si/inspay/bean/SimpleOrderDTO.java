/*
 * Short, serializable summary of an order: the payer's name and ID number, creation time, status
 * code, order number, contribution year and amount. It also nests the agency, an institution
 * record and the payment. Every field but the payment can be read and written; the payment can
 * only be set.
 */
package com.neusoft.si.inspay.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单实体 (简)
 */
public class SimpleOrderDTO implements Serializable {

    /**
     * A fixed UID keeps serialized orders readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private Date createDate;
    private int status;     // StatusVar.WHOLE_*
    private String openid;  // 订单号
    private String idno;
    private String instime; // 缴费年度
    /**
     * BigDecimal keeps the order amount exact in decimal.
     */
    private BigDecimal money;
    private SiOrgDTO siOrg;
    private SiOrgInsDTO siOrgIn;
    /**
     * Write-only here: set through setPayment, with no getter.
     */
    private PaymentDTO payment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getInstime() {
        return instime;
    }

    public void setInstime(String instime) {
        this.instime = instime;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public SiOrgDTO getSiOrg() {
        return siOrg;
    }

    public void setSiOrg(SiOrgDTO siOrg) {
        this.siOrg = siOrg;
    }

    public SiOrgInsDTO getSiOrgIn() {
        return siOrgIn;
    }

    public void setSiOrgIn(SiOrgInsDTO siOrgIn) {
        this.siOrgIn = siOrgIn;
    }

    public void setPayment(PaymentDTO payment) {
        this.payment = payment;
    }
}
