/*
 * Holds the money amounts of a return as doubles, together with a boolean apply flag.
 */
package com.priretia.base.bean;

public class ReturnPrice extends BaseBean {

    /**
     * Defaults to false; the getter follows the isX naming used for boolean bean properties.
     */
    private boolean applyStatus;
    /**
     * 申请退款金额
     */
    private double applyPrice;

    /**
     * 已退款总金额
     */
    private double totalPrice;

    /**
     * 实际退款金额
     */
    private double actualReturnPrice;

    public boolean isApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(boolean applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * All three amounts read 0.0 until set; no setter checks sign or any relation between them.
     */
    public double getApplyPrice() {
        return applyPrice;
    }

    public void setApplyPrice(double applyPrice) {
        this.applyPrice = applyPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getActualReturnPrice() {
        return actualReturnPrice;
    }

    public void setActualReturnPrice(double actualReturnPrice) {
        this.actualReturnPrice = actualReturnPrice;
    }
}
