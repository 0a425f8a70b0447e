/*
 * Holds a marketing record: ids and type codes, one field for each level kind plus a gift-level
 * list, amounts, counts and the goods it covers. A CalcMarketing can nest another in context, so
 * values may sit one level down. Nothing here computes or checks a value; every field is stored as
 * set.
 */
package com.priretia.base.bean;

import java.util.List;

public class CalcMarketing extends BaseBean {

    private CalcMarketing context;

    /**
     * storeId is a primitive long, so it reads 0 when absent, unlike the String marketingId, which
     * reads null.
     */
    private long storeId;
    private String marketingId;
    /**
     * marketingType and subType are plain ints; the class does not tie them to which of the three
     * level fields is filled, so read each level with a null check.
     */
    private int marketingType;
    private int subType;
    private FullReductionLevel fullReductionLevel;
    /**
     * Amounts are doubles, so sums can carry binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double lack;
    private FullDiscountLevel fullDiscountLevel;
    private FullGiftLevel fullGiftLevel;
    /**
     * Separate from fullGiftLevel; setting one does not update the other.
     */
    private List<FullGiftLevel> fullGiftLevelList;
    private double discount;
    private int totalCount;
    private double totalAmount;

    /**
     * Null until set, so callers that iterate it need a null check.
     */
    private List<GoodsInfo> goodsInfoList;

    public CalcMarketing getContext() {
        return context;
    }

    public void setContext(CalcMarketing context) {
        this.context = context;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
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

    public double getLack() {
        return lack;
    }

    public void setLack(double lack) {
        this.lack = lack;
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

    public List<GoodsInfo> getGoodsInfoList() {
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<GoodsInfo> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }


}
