/*
 * String codes that separate a return of goods from a refund.
 */
package com.priretia.base.constant;

public class ReturnType {
    //退货
    public static final String RETURNTYPE_RETURN ="RETURN";
    //退款
    public static final String RETURNTYPE_REFUND = "REFUND";


}
