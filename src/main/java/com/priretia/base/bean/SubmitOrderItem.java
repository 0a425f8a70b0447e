/*
 * Holds one store id together with the choices attached to it: payment type, delivery way, invoice
 * type with a general and a special invoice, the invoice address and invoice project with their
 * update times, a buyer remark and a coupon code id. Each field has one plain getter and setter
 * with no checks, so callers fill it field by field. Anything left unset stays at Java defaults: 0
 * or false for primitives and null for the rest.
 */
package com.priretia.base.bean;

public class SubmitOrderItem {

    /**
     * Primitive long, so an unset store reads as 0 rather than null, and a caller cannot tell "not
     * chosen" from an id of 0.
     */
    private long storeId;
    private int payType;   //支付方式
    private int invoiceType;   //发票类型
    /**
     * Both invoice objects can be set at once, and nothing here ties either of them to
     * invoiceType, so keeping them consistent is up to the caller.
     */
    private Invoice generalInvoice;
    private Invoice specialInvoice;
    private boolean specialInvoiceAddress;
    /**
     * The address is kept as an id, a detail string and an update time, all plain strings set one
     * by one; changing one does not refresh the others.
     */
    private String invoiceAddressId;
    private String invoiceAddressDetail;
    private String invoiceAddressUpdateTime;
    /**
     * Project id, name and update time are likewise three independent strings, with no link
     * between them kept by this class.
     */
    private String invoiceProjectId;
    private String invoiceProjectName;
    private String invoiceProjectUpdateTime;
    private String buyerRemark;
    private int deliverWay;
    private String couponCodeId;


    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public Invoice getGeneralInvoice() {
        return generalInvoice;
    }

    public void setGeneralInvoice(Invoice generalInvoice) {
        this.generalInvoice = generalInvoice;
    }

    public Invoice getSpecialInvoice() {
        return specialInvoice;
    }

    public void setSpecialInvoice(Invoice specialInvoice) {
        this.specialInvoice = specialInvoice;
    }

    public boolean isSpecialInvoiceAddress() {
        return specialInvoiceAddress;
    }

    public void setSpecialInvoiceAddress(boolean specialInvoiceAddress) {
        this.specialInvoiceAddress = specialInvoiceAddress;
    }

    public String getInvoiceAddressId() {
        return invoiceAddressId;
    }

    public void setInvoiceAddressId(String invoiceAddressId) {
        this.invoiceAddressId = invoiceAddressId;
    }

    public String getInvoiceAddressDetail() {
        return invoiceAddressDetail;
    }

    public void setInvoiceAddressDetail(String invoiceAddressDetail) {
        this.invoiceAddressDetail = invoiceAddressDetail;
    }

    public String getInvoiceAddressUpdateTime() {
        return invoiceAddressUpdateTime;
    }

    public void setInvoiceAddressUpdateTime(String invoiceAddressUpdateTime) {
        this.invoiceAddressUpdateTime = invoiceAddressUpdateTime;
    }

    public String getInvoiceProjectId() {
        return invoiceProjectId;
    }

    public void setInvoiceProjectId(String invoiceProjectId) {
        this.invoiceProjectId = invoiceProjectId;
    }

    public String getInvoiceProjectName() {
        return invoiceProjectName;
    }

    public void setInvoiceProjectName(String invoiceProjectName) {
        this.invoiceProjectName = invoiceProjectName;
    }

    public String getInvoiceProjectUpdateTime() {
        return invoiceProjectUpdateTime;
    }

    public void setInvoiceProjectUpdateTime(String invoiceProjectUpdateTime) {
        this.invoiceProjectUpdateTime = invoiceProjectUpdateTime;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public int getDeliverWay() {
        return deliverWay;
    }

    public void setDeliverWay(int deliverWay) {
        this.deliverWay = deliverWay;
    }

    public String getCouponCodeId() {
        return couponCodeId;
    }

    public void setCouponCodeId(String couponCodeId) {
        this.couponCodeId = couponCodeId;
    }
}
