/*
 * Holds the status snapshot of one trade as plain text: audit, flow, pay and delivery states, a
 * set of timestamps and a reason string. Each field has a getter and setter with no logic between
 * them. Because every field is a String, the class neither validates state names nor parses times,
 * and whatever is set is returned unchanged.
 */
package com.priretia.base.bean;

public class TradeState extends BaseBean {
    /**
     * Nothing here ties these fields to the FlowState, PayState or DeliveredState constants, so
     * any string can be stored, and each field reads as null until it is set.
     */
    private String auditState ;
    private String flowState ;
    private String payState  ;
    /**
     * Named Status rather than State, so its accessors are getDeliverStatus and setDeliverStatus.
     */
    private String deliverStatus;
    /**
     * Times are kept as raw strings with no format enforced here, so any ordering or arithmetic on
     * them needs parsing by the caller.
     */
    private String createTime   ;
    private String modifyTime   ;
    private String endTime      ;
    private String payTime      ;
    private String deliverTime  ;
    private String autoConfirmTime;
    private String startPayTime ;
    private String finalTime    ;
    /**
     * Free text with no length or presence rule; it is null until set.
     */
    private String obsoleteReason;

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getFlowState() {
        return flowState;
    }

    public void setFlowState(String flowState) {
        this.flowState = flowState;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(String deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getAutoConfirmTime() {
        return autoConfirmTime;
    }

    public void setAutoConfirmTime(String autoConfirmTime) {
        this.autoConfirmTime = autoConfirmTime;
    }

    public String getStartPayTime() {
        return startPayTime;
    }

    public void setStartPayTime(String startPayTime) {
        this.startPayTime = startPayTime;
    }

    public String getFinalTime() {
        return finalTime;
    }

    public void setFinalTime(String finalTime) {
        this.finalTime = finalTime;
    }

    public String getObsoleteReason() {
        return obsoleteReason;
    }

    public void setObsoleteReason(String obsoleteReason) {
        this.obsoleteReason = obsoleteReason;
    }
}
