/*
 * Declares nothing beyond the inherited code field.
 */
package com.priretia.base.bean;

public class CouponLabel extends BaseBean {

}
