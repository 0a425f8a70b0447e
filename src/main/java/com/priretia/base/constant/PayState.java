/*
 * String codes for payment status: not paid, paid, and paid but awaiting confirmation.
 */
package com.priretia.base.constant;

public class PayState {
    //未支付
    public static final String PAYSTATE_NOT_PAID = "NOT_PAID";
    //已支付
    public static final String PAYSTATE_PAID = "PAID";
    //支付待确定
    public static final String PAYSTATE_UNCONFIRMED = "UNCONFIRMED";

}
