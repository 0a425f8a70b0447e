/*
 * Entry for a sectioned list. A header entry carries the header text and the supplier for that
 * section. An item entry wraps one TradeItem and leaves supplier null unless setSupplier is
 * called.
 */
package com.priretia.base.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TradeSection extends SectionEntity<TradeItem> {
    private Supplier supplier;

    /**
     * @param isHeader 是否是头部
     * @param header   头部数据
     */
    public TradeSection(boolean isHeader, String header, Supplier supplier) {
        super(isHeader, header);
        this.supplier = supplier;
    }

    public TradeSection(TradeItem item) {
        super(item);
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }
}
