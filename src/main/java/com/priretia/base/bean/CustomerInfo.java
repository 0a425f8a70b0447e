/*
 * Holds one customer's profile: ids, names, level data, points, image strings, posUrl and
 * posQRCode, with an optional nested CustomerInfo in context. Every field is stored and returned
 * as given; no value is derived from another.
 */
package com.priretia.base.bean;

public class CustomerInfo extends BaseBean {

    /**
     * Same type as the outer object, so profile fields may sit one level down; getContext()
     * returns null until set.
     */
    private CustomerInfo context;
    private String customerId;
    private String customerAccount;
    private String customerName;
    private String customerLevelName;
    private String rankBadgeImg;
    /**
     * Points are longs that read 0 when absent; nothing checks that they are non-negative or that
     * used stays within available.
     */
    private long pointsAvailable;
    private long pointsUsed;
    private String headImg;
    private String posUrl;
    /**
     * customerLevelId sits apart from customerLevelName; nothing here looks one up from the other.
     */
    private String customerLevelId;
    /**
     * Stored as a raw double; whether it is a ratio or a percentage is not fixed by this class.
     */
    private double levelDiscountBack;
    /**
     * minLevelFlag and minLevelName are set independently; the flag is not computed from
     * customerLevelId or minLevelName.
     */
    private boolean minLevelFlag;
    private String minLevelName;
    /**
     * posUrl and posQRCode are separate strings; neither is built from the other.
     */
    private String posQRCode;

    public CustomerInfo getContext() {
        return context;
    }

    public void setContext(CustomerInfo context) {
        this.context = context;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(String customerAccount) {
        this.customerAccount = customerAccount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerLevelName() {
        return customerLevelName;
    }

    public void setCustomerLevelName(String customerLevelName) {
        this.customerLevelName = customerLevelName;
    }

    public String getRankBadgeImg() {
        return rankBadgeImg;
    }

    public void setRankBadgeImg(String rankBadgeImg) {
        this.rankBadgeImg = rankBadgeImg;
    }

    public long getPointsAvailable() {
        return pointsAvailable;
    }

    public void setPointsAvailable(long pointsAvailable) {
        this.pointsAvailable = pointsAvailable;
    }

    public long getPointsUsed() {
        return pointsUsed;
    }

    public void setPointsUsed(long pointsUsed) {
        this.pointsUsed = pointsUsed;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPosUrl() {
        return posUrl;
    }

    public void setPosUrl(String posUrl) {
        this.posUrl = posUrl;
    }

    public double getLevelDiscountBack() {
        return levelDiscountBack;
    }

    public void setLevelDiscountBack(double levelDiscountBack) {
        this.levelDiscountBack = levelDiscountBack;
    }

    public String getCustomerLevelId() {
        return customerLevelId;
    }

    public void setCustomerLevelId(String customerLevelId) {
        this.customerLevelId = customerLevelId;
    }

    public boolean isMinLevelFlag() {
        return minLevelFlag;
    }

    public void setMinLevelFlag(boolean minLevelFlag) {
        this.minLevelFlag = minLevelFlag;
    }

    public String getMinLevelName() {
        return minLevelName;
    }

    public void setMinLevelName(String minLevelName) {
        this.minLevelName = minLevelName;
    }

    public String getPosQRCode() {
        return posQRCode;
    }

    public void setPosQRCode(String posQRCode) {
        this.posQRCode = posQRCode;
    }
}
