/*
 * Read-only holder filled by deserialising the organisation list response; it has no setters.
 */
package com.neusoft.si.inspay.retiredliveness.data;

/**
 * 社区(机构): name and code.
 */
public class OrgDTO {

    private String org;

    private String orgCode;

    public String getOrg() {
        return org;
    }

    public String getOrgCode() {
        return orgCode;
    }
}
