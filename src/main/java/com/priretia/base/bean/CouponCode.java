/*
 * Read-only coupon code entry: an id, an int status and a chosen flag. Because chosen has no
 * setter, it can't be toggled here.
 */
package com.priretia.base.bean;

public class CouponCode extends BaseBean {

    private String couponCodeId;
    private int status;
    private boolean chosen;

    public String getCouponCodeId() {
        return couponCodeId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChosen() {
        return chosen;
    }
}
