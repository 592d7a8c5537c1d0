/*
 * Serializable holder for one payment entry as OrderInfo groups them: a sino, time strings, the
 * available PayGradeInfoDTO grades with one selected, a code, a PayMoneyDTO, a subtotal map and a
 * selection flag. It has no JSON annotations and no logic; every field is a plain reference or
 * boolean with a getter and setter.
 */
package com.neusoft.si.inspay.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 缴费信息
 */
public class NewPayInfo implements Serializable{

    private String sino;

    /**
     * All time values are kept as strings; nothing here parses them or checks that timeStart
     * precedes timeEnd.
     */
    private String timeFormat;

    private String timeBetween;

    private String timeStart;

    private String timeEnd;

    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    List<PayGradeInfoDTO> payGradeInfoDTOList;

    /**
     * Set independently of the list; nothing here requires it to be one of the list's elements.
     */
    private PayGradeInfoDTO selectedPayGradeInfoDTO;

    private String code;

    private PayMoneyDTO payMoneyDTO;

    private Map<String,String> subtotal;

    /**
     * Defaults to false; its accessors are isSelected and setIsSelected.
     */
    private boolean isSelected;

    public String getSino() {
        return sino;
    }

    public void setSino(String sino) {
        this.sino = sino;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getTimeBetween() {
        return timeBetween;
    }

    public void setTimeBetween(String timeBetween) {
        this.timeBetween = timeBetween;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public List<PayGradeInfoDTO> getPayGradeInfoDTOList() {
        return payGradeInfoDTOList;
    }

    public void setPayGradeInfoDTOList(List<PayGradeInfoDTO> payGradeInfoDTOList) {
        this.payGradeInfoDTOList = payGradeInfoDTOList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public PayGradeInfoDTO getSelectedPayGradeInfoDTO() {
        return selectedPayGradeInfoDTO;
    }

    public void setSelectedPayGradeInfoDTO(PayGradeInfoDTO selectedPayGradeInfoDTO) {
        this.selectedPayGradeInfoDTO = selectedPayGradeInfoDTO;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PayMoneyDTO getPayMoneyDTO() {
        return payMoneyDTO;
    }

    public void setPayMoneyDTO(PayMoneyDTO payMoneyDTO) {
        this.payMoneyDTO = payMoneyDTO;
    }


    public Map<String, String> getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Map<String, String> subtotal) {
        this.subtotal = subtotal;
    }
}
