/*
 * A single discount amount as a double, 0.0 when never set.
 */
package com.priretia.base.bean;

public class DiscountsPrice extends BaseBean {

    private double amount;

    public double getAmount() {
        return amount;
    }
}
