/*
 * Data holder for one payment record, shaped like the sample JSON above. It holds order and
 * customer references, integer type and status codes, amounts as doubles, channel and supplier
 * details, and two loosely typed fields. The context field holds a nested PayOrder, so a response
 * can wrap the record one level down.
 */
package com.priretia.base.bean;

public class PayOrder extends BaseBean {

    /**
     * payOrderId : test
     * orderCode : test
     * createTime : test
     * customerName : test
     * customerId : test
     * payType : 0
     * payOrderStatus : 0
     * comment : test
     * receivableAccount : test
     * receivableNo : test
     * payOrderPrice : 0
     * payOrderPoints : {}
     * totalPrice : 0
     * receiveTime : test
     * payChannel : test
     * payChannelId : test
     * companyInfoId : test
     * supplierName : test
     * encloses : test
     * grouponNo : {}
     */

    private String payOrderId;
    private String orderCode;
    private String createTime;
    private String customerName;
    private String customerId;
    /**
     * payType and payOrderStatus are plain int codes whose meanings are not defined here, and they
     * default to 0 when absent.
     */
    private int payType;
    private int payOrderStatus;
    private String comment;
    private String receivableAccount;
    private String receivableNo;
    /**
     * Amounts are doubles, so sums such as payOrderPrice plus other charges can carry binary
     * rounding error.
     */
    private double payOrderPrice;
    /**
     * Declared as Object, so Gson fills it with a generic structure. A JSON object such as the
     * sample's {} becomes a map, and a number or string becomes a boxed value. Callers must check
     * the runtime type before casting.
     */
    private Object payOrderPoints;
    private double totalPrice;
    /**
     * createTime and receiveTime stay as raw strings; no date parsing happens here.
     */
    private String receiveTime;
    private String payChannel;
    private String payChannelId;
    private String companyInfoId;
    private String supplierName;
    private String encloses;
    /**
     * Loosely typed like payOrderPoints; the sample gives it as an empty object.
     */
    private Object grouponNo;

    /**
     * Self-typed nesting: the real payment data sits under context when a response wraps it.
     */
    private PayOrder context;

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayOrderStatus() {
        return payOrderStatus;
    }

    public void setPayOrderStatus(int payOrderStatus) {
        this.payOrderStatus = payOrderStatus;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReceivableAccount() {
        return receivableAccount;
    }

    public void setReceivableAccount(String receivableAccount) {
        this.receivableAccount = receivableAccount;
    }

    public String getReceivableNo() {
        return receivableNo;
    }

    public void setReceivableNo(String receivableNo) {
        this.receivableNo = receivableNo;
    }

    public double getPayOrderPrice() {
        return payOrderPrice;
    }

    public void setPayOrderPrice(double payOrderPrice) {
        this.payOrderPrice = payOrderPrice;
    }

    /**
     * Returns whatever generic value Gson produced, or null when the key is absent.
     */
    public Object getPayOrderPoints() {
        return payOrderPoints;
    }

    public void setPayOrderPoints(Object payOrderPoints) {
        this.payOrderPoints = payOrderPoints;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(String payChannelId) {
        this.payChannelId = payChannelId;
    }

    public String getCompanyInfoId() {
        return companyInfoId;
    }

    public void setCompanyInfoId(String companyInfoId) {
        this.companyInfoId = companyInfoId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getEncloses() {
        return encloses;
    }

    public void setEncloses(String encloses) {
        this.encloses = encloses;
    }

    public Object getGrouponNo() {
        return grouponNo;
    }

    public void setGrouponNo(Object grouponNo) {
        this.grouponNo = grouponNo;
    }

    public PayOrder getContext() {
        return context;
    }

    public void setContext(PayOrder context) {
        this.context = context;
    }
}
