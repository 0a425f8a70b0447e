/*
 * Holds one coupon's store, threshold, face value, validity strings and int flags whose codes are
 * listed in the class comment. Every getter returns the stored value, with no parsing or
 * cross-field checks.
 */
package com.priretia.base.bean;

public class CouponInfo extends BaseBean {

    /**
     * platformFlag : 0可以使用平台优惠券 1不可使用平台优惠券
     * scopeType : 适用类型（0.全平台 1.品牌 2.品类 3.单品）
     * isAll : 是否是平台优惠券 0不是  1是
     */

    private String storeName;
    /**
     * fullBuyPrice and denomination are independent doubles; nothing checks one against the other.
     */
    private double fullBuyPrice;
    private double fullBuyType;
    private double denomination;
    /**
     * A primitive long that reads 0 when absent.
     */
    private long storeId;
    /**
     * Start and end stay raw strings with no parsing or ordering check, so comparing them needs
     * parsing by the caller.
     */
    private String startTime;
    private String endTime;
    private int scopeType;
    private int platformFlag;
    /**
     * An int flag rather than a boolean, so any value besides the documented 0 and 1 passes
     * through unchecked.
     */
    private int isAll;

    public int getIsAll() {
        return isAll;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public int getScopeType() {
        return scopeType;
    }

    public void setScopeType(int scopeType) {
        this.scopeType = scopeType;
    }

    public int getPlatformFlag() {
        return platformFlag;
    }

    public void setPlatformFlag(int platformFlag) {
        this.platformFlag = platformFlag;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public double getFullBuyPrice() {
        return fullBuyPrice;
    }

    public void setFullBuyPrice(double fullBuyPrice) {
        this.fullBuyPrice = fullBuyPrice;
    }

    public double getFullBuyType() {
        return fullBuyType;
    }

    public void setFullBuyType(double fullBuyType) {
        this.fullBuyType = fullBuyType;
    }

    public double getDenomination() {
        return denomination;
    }

    public void setDenomination(double denomination) {
        this.denomination = denomination;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
