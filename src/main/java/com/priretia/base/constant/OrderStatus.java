/*
 * Holds one string constant, MARKETING_REDUCE, under the order-status class name.
 */
package com.priretia.base.constant;

public class OrderStatus {

    public static final String MARKETING_REDUCE = "";


}
