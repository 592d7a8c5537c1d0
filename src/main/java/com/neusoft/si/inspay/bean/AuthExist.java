/*
 * Serializable bean that Jackson fills from an authentication response, with each field bound to
 * the JSON key named in its JsonProperty annotation. It holds cname, idtype and idno alongside
 * sifaceid, sifacetoken, region and the exist and regionauth flags; no method checks or combines
 * them.
 */
package com.neusoft.si.inspay.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 认证返回实体bean
 */
public class AuthExist implements Serializable {

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields.
     */
    public AuthExist(){}

    @JsonProperty("sifaceid")
    private String sifaceid;

    @JsonProperty("sifacetoken")
    private String sifacetoken;

    /**
     * Primitive int, so a key missing from the JSON leaves 0, which cannot be told apart from a
     * real zero.
     */
    @JsonProperty("region")
    private int region;

    @JsonProperty("cname")
    private String cname;//姓名

    @JsonProperty("idtype")
    private int idtype;//身份证类型

    @JsonProperty("idno")
    private String idno;//证件号码

    /**
     * Absent keys leave both flags false.
     */
    @JsonProperty("exist")
    private boolean exist;

    @JsonProperty("regionauth")
    private boolean regionauth;

    public String getSifaceid() {
        return sifaceid;
    }

    public void setSifaceid(String sifaceid) {
        this.sifaceid = sifaceid;
    }

    public String getSifacetoken() {
        return sifacetoken;
    }

    public void setSifacetoken(String sifacetoken) {
        this.sifacetoken = sifacetoken;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getIdtype() {
        return idtype;
    }

    public void setIdtype(int idtype) {
        this.idtype = idtype;
    }

    public boolean isRegionauth() {
        return regionauth;
    }

    public void setRegionauth(boolean regionauth) {
        this.regionauth = regionauth;
    }

    /**
     * Prints all eight fields, in an order that differs slightly from the declaration order.
     */
    @Override
    public String toString() {
        return "AuthExist{" +
                "sifaceid='" + sifaceid + '\'' +
                ", sifacetoken='" + sifacetoken + '\'' +
                ", cname='" + cname + '\'' +
                ", region=" + region +
                ", idtype=" + idtype +
                ", idno='" + idno + '\'' +
                ", exist=" + exist +
                ", regionauth=" + regionauth +
                '}';
    }
}
