/*
 * Holds one discount level of a marketing entry, keyed by discountLevelId and marketingId, with a
 * threshold given as an amount or a count and the discount to apply; accessors only store and
 * return values.
 */
package com.priretia.base.bean;

public class FullDiscountLevel extends BaseBean {
    private String discountLevelId;
    private String marketingId;
    private double fullAmount;
    private long fullCount;
    private double discount;

    public String getDiscountLevelId() {
        return discountLevelId;
    }

    public void setDiscountLevelId(String discountLevelId) {
        this.discountLevelId = discountLevelId;
    }

    public String getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(String marketingId) {
        this.marketingId = marketingId;
    }

    public double getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(double fullAmount) {
        this.fullAmount = fullAmount;
    }

    public long getFullCount() {
        return fullCount;
    }

    public void setFullCount(long fullCount) {
        this.fullCount = fullCount;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * No range check is made, so any double, including zero or a negative value, is kept as given.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
