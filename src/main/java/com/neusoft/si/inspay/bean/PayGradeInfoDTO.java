package com.neusoft.si.inspay.bean;

import java.io.Serializable;

/**
 * 缴费档次: code, its name (value) and the amount paid at this grade (base).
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
