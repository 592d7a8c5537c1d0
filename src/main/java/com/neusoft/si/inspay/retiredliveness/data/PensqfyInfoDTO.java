/*
 * Carries the person's data for the authentication form, as returned by both the info call and the
 * submit call. Its fields are filled by deserialisation and only read here. It is Serializable, so
 * it can travel in an Intent or Bundle extra.
 */
package com.neusoft.si.inspay.retiredliveness.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 离退休认证基本信息. timeFormat is the SimpleDateFormat pattern of timeStart/timeEnd and
 * timeBetween the text shown between them; ext holds the stored phone under "phoneSelf".
 */
public class PensqfyInfoDTO implements Serializable {

    /**
     * Fixed version id; changing it makes copies serialised earlier fail to deserialise.
     */
    private static final long serialVersionUID = 1L;
    private String bank;
    private String maskAccount;
    private String sn;
    private String keyword;
    /**
     * Kept as text like the other fields, so any numeric parsing is left to whoever reads it.
     */
    private String keywordOffset;
    private String org;
    private String orgcode;
    private Map<String, String> ext;
    private String timeStart;
    private String timeEnd;
    private String timeFormat;
    private String timeBetween;

    public String getBank() {
        return bank;
    }

    public String getMaskAccount() {
        return maskAccount;
    }

    public String getSn() {
        return sn;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getKeywordOffset() {
        return keywordOffset;
    }

    public String getOrg() {
        return org;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public String getTimeBetween() {
        return timeBetween;
    }
}
