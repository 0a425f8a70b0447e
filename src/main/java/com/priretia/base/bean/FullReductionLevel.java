/*
 * Holds one reduction level of a marketing entry: ids, a threshold amount, a threshold count and
 * the reduction value, with plain accessors.
 */
package com.priretia.base.bean;

public class FullReductionLevel extends BaseBean {
    private String reductionLevelId;
    private String marketingId;
    private double fullAmount;
    /**
     * Unlike the double amount, the count is kept as a String, so a caller must parse it before
     * any numeric comparison, and null or non-numeric text is stored without error.
     */
    private String fullCount;
    private double reduction;

    public String getReductionLevelId() {
        return reductionLevelId;
    }

    public void setReductionLevelId(String reductionLevelId) {
        this.reductionLevelId = reductionLevelId;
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

    public String getFullCount() {
        return fullCount;
    }

    public void setFullCount(String fullCount) {
        this.fullCount = fullCount;
    }

    public double getReduction() {
        return reduction;
    }

    public void setReduction(double reduction) {
        this.reduction = reduction;
    }
}
