/*
 * Section entry for a grouped list of GoodsInfo: the header constructor also keeps a Store, while
 * item entries built from a GoodsInfo leave store null.
 */
package com.priretia.base.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CartSection extends SectionEntity<GoodsInfo> {
    private Store store;

    public CartSection(boolean isHeader, String header, Store store) {
        super(isHeader, header);
        this.store = store;
    }

    public CartSection(GoodsInfo cartGoodsInfo) {
        super(cartGoodsInfo);
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }
}
