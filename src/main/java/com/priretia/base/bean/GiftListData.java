/*
 * Carries gift levels and the GoodsInfo entries offered as gifts, with a context field of this
 * same type holding a nested instance, so callers read getContext() before the lists and must
 * handle it being null.
 */
package com.priretia.base.bean;

import java.util.List;

public class GiftListData extends BaseBean {
    private GiftListData context;
    private List<FullGiftLevel> levelList;
    private List<GoodsInfo> giftList;

    public GiftListData getContext() {
        return context;
    }

    public void setContext(GiftListData context) {
        this.context = context;
    }

    public List<FullGiftLevel> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<FullGiftLevel> levelList) {
        this.levelList = levelList;
    }

    public List<GoodsInfo> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GoodsInfo> giftList) {
        this.giftList = giftList;
    }
}
