/*
 * Read-only totals: goods price and total price as doubles and points as a long, so point counts
 * stay whole numbers.
 */
package com.priretia.base.bean;

public class TradePrice extends BaseBean {

    private double goodsPrice;
    private double totalPrice;
    private long points;

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public long getPoints() {
        return points;
    }
}
