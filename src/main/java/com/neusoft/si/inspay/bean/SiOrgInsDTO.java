/*
 * Serializable bean describing an organization entry: ids and name, wxacc and zfbacc strings,
 * free-text info, creation and modification dates and a nested SiOrgDTO. It only stores values
 * through getters and setters.
 */
package com.neusoft.si.inspay.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description 承办机构实体
 */
public class SiOrgInsDTO implements Serializable {


    /**
     * Fixed at 1 so Java serialization accepts streams written by builds whose fields changed
     * compatibly, instead of deriving an id from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String orginsid;    //承办点Id
    private String orginsname;//承办点name
    private String orgid;//机构编号
    private String wxacc;
    private String zfbacc;
    private String info;
    /**
     * Dates are stored and returned as the same objects, so changing a returned Date changes this
     * bean too.
     */
    private Date createDate;
    private Date modifyDate;
    /**
     * Serializing an instance with a non-null siOrg needs SiOrgDTO to be Serializable as well.
     */
    private SiOrgDTO siOrg;

    public String getOrginsid() {
        return orginsid;
    }

    public void setOrginsid(String orginsid) {
        this.orginsid = orginsid;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrginsname() {
        return orginsname;
    }

    public void setOrginsname(String orginsname) {
        this.orginsname = orginsname;
    }

    public String getWxacc() {
        return wxacc;
    }

    public void setWxacc(String wxacc) {
        this.wxacc = wxacc;
    }

    public String getZfbacc() {
        return zfbacc;
    }

    public void setZfbacc(String zfbacc) {
        this.zfbacc = zfbacc;
    }

    public SiOrgDTO getSiOrg() {
        return siOrg;
    }

    public void setSiOrg(SiOrgDTO siOrg) {
        this.siOrg = siOrg;
    }
}
