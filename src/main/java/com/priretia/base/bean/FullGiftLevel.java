/*
 * Holds one gift level of a marketing entry: its ids, an amount or count threshold, the int
 * giftType and subType codes and the list of FullGiftDetail gifts offered at that level.
 */
package com.priretia.base.bean;

import java.util.List;

public class FullGiftLevel extends BaseBean {
    private String giftLevelId;
    private String marketingId;
    private double fullAmount;
    private long fullCount;
    private int giftType;
    /**
     * The list is stored and returned as the same reference, so edits made through
     * getFullGiftDetailList() show up in this level.
     */
    private List<FullGiftDetail> fullGiftDetailList;
    private int subType;

    public String getGiftLevelId() {
        return giftLevelId;
    }

    public void setGiftLevelId(String giftLevelId) {
        this.giftLevelId = giftLevelId;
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

    public int getGiftType() {
        return giftType;
    }

    /**
     * giftType and subType take any int, and neither is checked against the other.
     */
    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public List<FullGiftDetail> getFullGiftDetailList() {
        return fullGiftDetailList;
    }

    public void setFullGiftDetailList(List<FullGiftDetail> fullGiftDetailList) {
        this.fullGiftDetailList = fullGiftDetailList;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
