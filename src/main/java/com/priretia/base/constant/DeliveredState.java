/*
 * String codes for an order's shipping status: partly shipped, not yet shipped and shipped.
 */
package com.priretia.base.constant;

public class DeliveredState {
    //部分发货
    public static final String DELIVEREDSTATE_PART_SHIPPED ="PART_SHIPPED";
    //未发货
    public static final String DELIVEREDSTATE_NOT_YET_SHIPPED = "NOT_YET_SHIPPED";
    //已发货
    public static final String DELIVEREDSTATE_SHIPPED ="SHIPPED";


}
