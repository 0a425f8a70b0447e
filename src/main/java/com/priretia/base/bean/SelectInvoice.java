/*
 * Bundles one Address, a list of TradeConfirmItem entries and a comeFrom string; accessors store
 * and return the references unchanged.
 */
package com.priretia.base.bean;

import java.util.List;

public class SelectInvoice extends BaseBean {

    private Address defaultAddr;

    /**
     * Null until set; the getter returns the same list object the setter was given.
     */
    private List<TradeConfirmItem> orderConfirm;

    private String comeFrom;

    public Address getDefaultAddr() {
        return defaultAddr;
    }

    public void setDefaultAddr(Address defaultAddr) {
        this.defaultAddr = defaultAddr;
    }

    public List<TradeConfirmItem> getOrderConfirm() {
        return orderConfirm;
    }

    public void setOrderConfirm(List<TradeConfirmItem> orderConfirm) {
        this.orderConfirm = orderConfirm;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }
}
