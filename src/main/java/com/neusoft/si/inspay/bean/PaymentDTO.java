/*
 * Serializable payment record: when it was made, the source and target accounts, the amount and a
 * type code. It has setters only and is nested in SimpleOrderDTO.
 */
package com.neusoft.si.inspay.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 支付信息实体
 */
public class PaymentDTO implements Serializable {

    /**
     * A fixed UID keeps serialized objects readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private Date createDate;
    private String fromAcc;
    private String toAcc;
    /**
     * BigDecimal keeps the amount exact in decimal.
     */
    private BigDecimal money;
    private int paytype;    // StatusVar.PAY_*

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setFromAcc(String fromAcc) {
        this.fromAcc = fromAcc;
    }

    public void setToAcc(String toAcc) {
        this.toAcc = toAcc;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }
}
