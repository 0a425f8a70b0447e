/*
 * String codes for the states of a return or refund request, running from awaiting audit through
 * receipt, refund and completion, with void, rejection and refund-failure outcomes.
 */
package com.priretia.base.constant;

/**
 * Several values equal FlowState ones, so compare against this class's constants when reading
 * return data.
 */
public class ReturnFlowState {
    //待审核
    public static final String RETURNFLOWSTATE_INIT ="INIT";
    //已审核
    public static final String RETURNFLOWSTATE_AUDIT ="AUDIT";
    //已作废
    public static final String RETURNFLOWSTATE_VOID ="VOID";
    //已完成
    public static final String RETURNFLOWSTATE_COMPLETED ="COMPLETED";
    //已收货
    public static final String RETURNFLOWSTATE_RECEIVED  ="RECEIVED";
    //已发货
    public static final String RETURNFLOWSTATE_DELIVERED  ="DELIVERED";
    //已退款
    public static final String RETURNFLOWSTATE_REFUNDED   ="REFUNDED";
    //拒收货
    public static final String RETURNFLOWSTATE_REJECT_RECEIVE    ="REJECT_RECEIVE";
    //拒退款
    public static final String RETURNFLOWSTATE_REJECT_REFUND     ="REJECT_REFUND";
    //退款失败
    public static final String RETURNFLOWSTATE_REFUND_FAILED      ="REFUND_FAILED";

}
