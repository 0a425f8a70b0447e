/*
 * Read-only refund record, optionally nested under context, holding requested and actual values
 * side by side with two account names and two text notes.
 */
package com.priretia.base.bean;

public class Refund extends BaseBean {

    private Refund context;
    private String refundBillCode;
    private String refundBillTime;
    /**
     * Money is double while points are long; plain and actual* values are stored separately, so
     * returnPrice 100.0 beside actualReturnPrice 80.0 is kept as given and the difference is never
     * computed here.
     */
    private double returnPrice;
    private double actualReturnPrice;
    private long returnPoints;
    private long actualReturnPoints;
    /**
     * An int with no named values here; it reads 0 when absent, the same as an explicit 0.
     */
    private int payType;
    private String customerAccountName;
    private String returnAccountName;
    /**
     * comment and refuseReason are free text and are null when absent.
     */
    private String comment;
    private String refuseReason;

    public Refund getContext() {
        return context;
    }

    public String getRefundBillCode() {
        return refundBillCode;
    }

    public String getRefundBillTime() {
        return refundBillTime;
    }

    public double getReturnPrice() {
        return returnPrice;
    }

    public double getActualReturnPrice() {
        return actualReturnPrice;
    }

    public long getReturnPoints() {
        return returnPoints;
    }

    public long getActualReturnPoints() {
        return actualReturnPoints;
    }

    public int getPayType() {
        return payType;
    }

    public String getCustomerAccountName() {
        return customerAccountName;
    }

    public String getReturnAccountName() {
        return returnAccountName;
    }

    public String getComment() {
        return comment;
    }

    public String getRefuseReason() {
        return refuseReason;
    }
}
