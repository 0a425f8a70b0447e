/*
 * Per-store entry with long store and supplier ids, a name, a self flag, a freight type and a
 * coupon code id; only the name, self flag and coupon id can be changed.
 */
package com.priretia.base.bean;

public class Supplier extends BaseBean {

    private long storeId;
    private long supplierId;
    private String storeName;
    /**
     * The field itself is named isSelf, so the accessors are isSelf() and setSelf(), and data
     * mapped by field name must use the key isSelf.
     */
    private boolean isSelf;
    private String freightTemplateType;
    private String couponCodeId;

    public long getStoreId() {
        return storeId;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public String getFreightTemplateType() {
        return freightTemplateType;
    }

    public String getCouponCodeId() {
        return couponCodeId;
    }

    public void setCouponCodeId(String couponCodeId) {
        this.couponCodeId = couponCodeId;
    }
}
