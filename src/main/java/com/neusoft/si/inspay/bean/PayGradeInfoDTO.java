package com.neusoft.si.inspay.bean;

import java.io.Serializable;

/**
 * 缴费档次: code, the amount paid at this grade (value) and its level (base, e.g. "60%" or "一档").
 */
public class PayGradeInfoDTO implements Serializable {

    private String code;

    private String value;

    private String base;

    /**
     * Same getter/setter pair as NewPayInfo: isSelected() and setIsSelected().
     */
    private boolean isSelected;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getBase() {
        return base;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
