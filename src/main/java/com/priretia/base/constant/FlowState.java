/*
 * String codes for the states of an order's flow, such as init, audit, delivered, completed and
 * void.
 */
package com.priretia.base.constant;

/**
 * INIT, AUDIT, VOID, COMPLETED and DELIVERED also appear in ReturnFlowState, so a bare string does
 * not show which set it came from.
 */
public class FlowState {
    //待审核
    public static final String FLOWSTATE_INIT ="INIT";
    //已审核
    public static final String FLOWSTATE_AUDIT ="AUDIT";
    //已完成
    public static final String FLOWSTATE_COMPLETED ="COMPLETED";
    //已作废
    public static final String FLOWSTATE_VOID ="VOID";
    //已确认
    public static final String FLOWSTATE_CONFIRMED = "CONFIRMED";
    //已发货
    public static final String FLOWSTATE_DELIVERED = "DELIVERED";
    //部分发货
    public static final String FLOWSTATE_DELIVERED_PART = "DELIVERED_PART";
    //团购
    public static final String FLOWSTATE_GROUPON = "GROUPON";
    //退款
    public static final String FLOWSTATE_REFUND = "REFUND";
    //补发货单
    public static final String FLOWSTATE_REMEDY = "REMEDY";

}
