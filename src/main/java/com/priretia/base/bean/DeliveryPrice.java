/*
 * Serves as both wrapper and element: an outer DeliveryPrice holds a list of DeliveryPrice in
 * context, and each entry uses storeId and deliveryPrice. Unset numbers read 0, and the outer
 * object's own numbers are not filled from its list.
 */
package com.priretia.base.bean;

import java.util.List;

public class DeliveryPrice extends BaseBean {

    private List<DeliveryPrice> context;

    public List<DeliveryPrice> getContext() {
        return context;
    }

    public void setContext(List<DeliveryPrice> context) {
        this.context = context;
    }

    private long storeId;
    private double deliveryPrice;


    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }
}
