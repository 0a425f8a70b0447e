/*
 * Read-only trade summary, optionally nested under context, with a parent id, a price and the
 * timeout kept as an unparsed String.
 */
package com.priretia.base.bean;

public class TradeShow extends BaseBean {

    private TradeShow context;
    private String parentTid;
    private double price;
    private String orderTimeOut;

    public TradeShow getContext() {
        return context;
    }

    public String getParentTid() {
        return parentTid;
    }

    public double getPrice() {
        return price;
    }

    public String getOrderTimeOut() {
        return orderTimeOut;
    }
}
