/*
 * Adapts gift data to a sectioned list: the header constructor stores a FullGiftLevel for the
 * section, while the item constructor wraps one FullGiftDetail and leaves fullGiftLevel null.
 */
package com.priretia.base.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class GiftGoodsSection extends SectionEntity<FullGiftDetail> {
    private FullGiftLevel fullGiftLevel;

    public GiftGoodsSection(boolean isHeader, String header, FullGiftLevel fullGiftLevel) {
        super(isHeader, header);
        this.fullGiftLevel = fullGiftLevel;
    }

    public GiftGoodsSection(FullGiftDetail t) {
        super(t);
    }

    public FullGiftLevel getFullGiftLevel() {
        return fullGiftLevel;
    }

    public void setFullGiftLevel(FullGiftLevel fullGiftLevel) {
        this.fullGiftLevel = fullGiftLevel;
    }
}
