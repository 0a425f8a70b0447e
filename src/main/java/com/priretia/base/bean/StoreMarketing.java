/*
 * Describes one store-level promotion: ids, type and subtype codes, a reduction, discount and gift
 * level, a gift level list, gift goods and a goods list, plus lack, discount, total amount and
 * count figures. Every value is set from outside; no method derives lack or the totals from the
 * levels or goods. An inner class groups the gift goods as GoodsInfo and GoodsSpu lists.
 */
package com.priretia.base.bean;

import java.util.List;

public class StoreMarketing extends BaseBean {

    private String marketingId;

    private long storeId;

    /**
     * int codes defaulting to 0; no setter checks them against known values, and subType behaves
     * the same.
     */
    private int marketingType;

    private int subType;

    /**
     * The three level fields are independent, and nothing here makes the populated one match
     * marketingType.
     */
    private FullReductionLevel fullReductionLevel;

    private FullDiscountLevel fullDiscountLevel;

    private FullGiftLevel fullGiftLevel;

    /**
     * Kept apart from fullGiftLevel; the list and the single level are never synchronized by this
     * class.
     */
    private List<FullGiftLevel> fullGiftLevelList;

    private GiftGoodsInfoResponse giftGoodsInfoResponse;

    /**
     * A non-static inner class, so an instance needs an enclosing StoreMarketing, as in outer.new
     * GiftGoodsInfoResponse(); a bare new from a static context will not compile.
     */
    public class GiftGoodsInfoResponse extends BaseBean{
        private List<GoodsInfo> goodsInfos;

        private List<GoodsSpu> goodses;

        public List<GoodsInfo> getGoodsInfos() {
            return goodsInfos;
        }

        public void setGoodsInfos(List<GoodsInfo> goodsInfos) {
            this.goodsInfos = goodsInfos;
        }

        public List<GoodsSpu> getGoodses() {
            return goodses;
        }

        public void setGoodses(List<GoodsSpu> goodses) {
            this.goodses = goodses;
        }
    }

    private List<GoodsInfo> goodsInfoList;

    /**
     * Reads 0.0 until set; no code here computes it from totalAmount or the levels.
     */
    private double lack;

    private double discount;

    private double totalAmount;

    /**
     * Long count, 0 until set.
     */
    private long totalCount;

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getLack() {
        return lack;
    }

    public void setLack(double lack) {
        this.lack = lack;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * An int overload of the double setter: setDiscount(8) binds here and stores 8.0, while
     * setDiscount(8.5) binds to the double version, and both write the same field.
     */
    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(String marketingId) {
        this.marketingId = marketingId;
    }

    public int getMarketingType() {
        return marketingType;
    }

    public void setMarketingType(int marketingType) {
        this.marketingType = marketingType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public FullReductionLevel getFullReductionLevel() {
        return fullReductionLevel;
    }

    public void setFullReductionLevel(FullReductionLevel fullReductionLevel) {
        this.fullReductionLevel = fullReductionLevel;
    }

    public FullDiscountLevel getFullDiscountLevel() {
        return fullDiscountLevel;
    }

    public void setFullDiscountLevel(FullDiscountLevel fullDiscountLevel) {
        this.fullDiscountLevel = fullDiscountLevel;
    }

    public FullGiftLevel getFullGiftLevel() {
        return fullGiftLevel;
    }

    public void setFullGiftLevel(FullGiftLevel fullGiftLevel) {
        this.fullGiftLevel = fullGiftLevel;
    }

    public List<FullGiftLevel> getFullGiftLevelList() {
        return fullGiftLevelList;
    }

    public void setFullGiftLevelList(List<FullGiftLevel> fullGiftLevelList) {
        this.fullGiftLevelList = fullGiftLevelList;
    }

    public GiftGoodsInfoResponse getGiftGoodsInfoResponse() {
        return giftGoodsInfoResponse;
    }

    public void setGiftGoodsInfoResponse(GiftGoodsInfoResponse giftGoodsInfoResponse) {
        this.giftGoodsInfoResponse = giftGoodsInfoResponse;
    }

    public List<GoodsInfo> getGoodsInfoList() {
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<GoodsInfo> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }
}
