/*
 * Serializable order summary: NewPayInfo lists grouped by string key, a subtotal string per key
 * and an overall total string. No code here keeps the subtotals or the total in step with the
 * lists.
 */
package com.neusoft.si.inspay.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 订单实体
 */
public class OrderInfo implements Serializable{

    private Map<String,List<NewPayInfo>> payInfoMap;

    private Map<String,String> subtotal;

    private String total;

    public Map<String, List<NewPayInfo>> getPayInfoMap() {
        return payInfoMap;
    }

    public void setPayInfoMap(Map<String, List<NewPayInfo>> payInfoMap) {
        this.payInfoMap = payInfoMap;
    }

    public Map<String, String> getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Map<String, String> subtotal) {
        this.subtotal = subtotal;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
