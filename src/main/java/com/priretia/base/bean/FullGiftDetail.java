/*
 * One gift choice within a full-gift level: ids for the detail, the level and the product, a long
 * productNum quantity, and the linked goods and level objects.
 */
package com.priretia.base.bean;

public class FullGiftDetail extends BaseBean {

    private String giftDetailId;
    private String giftLevelId;
    private String productId;
    private long productNum;
    private GoodsInfo goodsInfo;
    private FullGiftLevel fullGiftLevel;
    private boolean selected;

    public String getGiftDetailId() {
        return giftDetailId;
    }

    public String getGiftLevelId() {
        return giftLevelId;
    }

    public String getProductId() {
        return productId;
    }

    public long getProductNum() {
        return productNum;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * goodsInfo and fullGiftLevel have setters, so the linked objects can be attached after
     * parsing.
     */
    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public FullGiftLevel getFullGiftLevel() {
        return fullGiftLevel;
    }

    public void setFullGiftLevel(FullGiftLevel fullGiftLevel) {
        this.fullGiftLevel = fullGiftLevel;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected is false until it is set.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
