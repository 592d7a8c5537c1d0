/*
 * Serializable bean for the logged-in account that Jackson fills from JSON, with each of its 21
 * String fields bound to the key named in its JsonProperty annotation. The keys match the field
 * names, so the annotations mainly pin the wire names against Java renames. It has no logic beyond
 * plain accessors and a toString that prints only some of the fields.
 */
package com.neusoft.si.inspay.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 登陆账户信息
 */
public class UserInfo implements Serializable{

    /**
     * A key missing from the JSON leaves its field null; no field has a default value or any
     * validation.
     */
    @JsonProperty("cname")  //用户名
    private String cname;
    @JsonProperty("idno")   //身份证号
    private String idno;
    /**
     * Held as a String here, while AuthExist stores idtype as an int, so copying between the two
     * needs a conversion.
     */
    @JsonProperty("idtype")   //证件类型
    private String idtype;
    /**
     * Kept as text, so leading zeros or a plus sign survive exactly as received.
     */
    @JsonProperty("bac061")  //手机号
    private String bac061;
    @JsonProperty("aae140") //险种类型
    private String aae140;
    @JsonProperty("aaa027")
    private String aaa027;
    @JsonProperty("aab034") //参保状态
    private String aab034;
    @JsonProperty("aae003")
    private String aae003;

    /**
     * Dates such as this one stay raw strings; no format is enforced.
     */
    @JsonProperty("aae008") //参保日期
    private String aae008;
    @JsonProperty("aae180")
    private String aae180;

    @JsonProperty("aae200")
    private String aae200;

    @JsonProperty("aab004")
    private String aab004;

    @JsonProperty("aae240")
    private String aae240;

    /**
     * This field and those after it are deserialized and have accessors, but they are left out of
     * toString.
     */
    @JsonProperty("aac001")
    private String aac001;

    @JsonProperty("aac008")
    private String aac008;

    @JsonProperty("aac009")
    private String aac009;

    @JsonProperty("aac084")//居住地邮编
    private String aac084;

    @JsonProperty("aac085")//居住地联系方式
    private String aac085;

    @JsonProperty("aac010")
    private String aac010;

    @JsonProperty("aac011")
    private String aac011;

    @JsonProperty("aac012")
    private String aac012;

    /**
     * The accessors for aac084 and aac085 come first, out of field order; the order has no effect
     * on Jackson binding.
     */
    public String getAac084() {
        return aac084;
    }

    public void setAac084(String aac084) {
        this.aac084 = aac084;
    }

    public String getAac085() {
        return aac085;
    }

    public void setAac085(String aac085) {
        this.aac085 = aac085;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getBac061() {
        return bac061;
    }

    public void setBac061(String bac061) {
        this.bac061 = bac061;
    }

    public String getAae140() {
        return aae140;
    }

    public void setAae140(String aae140) {
        this.aae140 = aae140;
    }

    public String getAaa027() {
        return aaa027;
    }

    public void setAaa027(String aaa027) {
        this.aaa027 = aaa027;
    }

    public String getAab034() {
        return aab034;
    }

    public void setAab034(String aab034) {
        this.aab034 = aab034;
    }

    public String getAae003() {
        return aae003;
    }

    public void setAae003(String aae003) {
        this.aae003 = aae003;
    }

    public String getAae008() {
        return aae008;
    }

    public void setAae008(String aae008) {
        this.aae008 = aae008;
    }

    public String getAae180() {
        return aae180;
    }

    public void setAae180(String aae180) {
        this.aae180 = aae180;
    }

    public String getAae200() {
        return aae200;
    }

    public void setAae200(String aae200) {
        this.aae200 = aae200;
    }

    public String getAab004() {
        return aab004;
    }

    public void setAab004(String aab004) {
        this.aab004 = aab004;
    }

    public String getAae240() {
        return aae240;
    }

    public void setAae240(String aae240) {
        this.aae240 = aae240;
    }

    public String getAac001() {
        return aac001;
    }

    public void setAac001(String aac001) {
        this.aac001 = aac001;
    }

    public String getAac008() {
        return aac008;
    }

    public void setAac008(String aac008) {
        this.aac008 = aac008;
    }

    public String getAac009() {
        return aac009;
    }

    public void setAac009(String aac009) {
        this.aac009 = aac009;
    }

    public String getAac010() {
        return aac010;
    }

    public void setAac010(String aac010) {
        this.aac010 = aac010;
    }

    public String getAac011() {
        return aac011;
    }

    public void setAac011(String aac011) {
        this.aac011 = aac011;
    }

    public String getAac012() {
        return aac012;
    }

    public void setAac012(String aac012) {
        this.aac012 = aac012;
    }

    /**
     * Lists the thirteen fields from cname to aae240 in declaration order; a field added to the
     * class appears here only if it is added by hand.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "cname='" + cname + '\'' +
                ", idno='" + idno + '\'' +
                ", idtype='" + idtype + '\'' +
                ", bac061='" + bac061 + '\'' +
                ", aae140='" + aae140 + '\'' +
                ", aaa027='" + aaa027 + '\'' +
                ", aab034='" + aab034 + '\'' +
                ", aae003='" + aae003 + '\'' +
                ", aae008='" + aae008 + '\'' +
                ", aae180='" + aae180 + '\'' +
                ", aae200='" + aae200 + '\'' +
                ", aab004='" + aab004 + '\'' +
                ", aae240='" + aae240 + '\'' +
                '}';
    }
}
