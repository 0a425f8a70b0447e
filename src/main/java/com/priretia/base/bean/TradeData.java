/*
 * Holds the totals for a trade: overall, goods and discount amounts, commission, fee and the
 * amount usable with coupons. It also holds invitation names, a store flag, a group-buy delivery
 * flag, a list of TradeConfirmItem entries and the coupon codes. Everything is set and read
 * through plain accessors with no computation. totalPrice is not derived from the other amounts
 * here, so any relation between them must be kept by whoever fills the object.
 */
package com.priretia.base.bean;

import java.util.List;

public class TradeData extends BaseBean {
    /**
     * Another TradeData of the same type. The outer object's getters return only its own fields,
     * so values in the nested one are reached through getContext().
     */
    private TradeData context;
    /**
     * Amounts are doubles that default to 0.0, so an unset total reads as zero rather than as
     * missing.
     */
    private double totalPrice;  //总价
    private double goodsTotalPrice;  //商品金额
    private double discountsTotalPrice; //优惠金额
    /**
     * Kept as a String rather than a boolean and null until set, so call equals on a constant
     * rather than on this value to avoid a null dereference.
     */
    private String storeBagsFlag;   //全店囤
    private String shopName;    //邀请入店店铺名称
    private String inviteeName; //邀请入店邀请人名称
    private boolean grouponFreeDelivery;    //拼团满包邮
    private List<TradeConfirmItem> tradeConfirmItems;
    private double totalCommission; //返利
    private List<CouponCode> couponCodes;
    private double totalFee;
    private double excludeTotalPrice;   //可用优惠券商品金额

    public TradeData getContext() {
        return context;
    }

    public void setContext(TradeData context) {
        this.context = context;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getGoodsTotalPrice() {
        return goodsTotalPrice;
    }

    public void setGoodsTotalPrice(double goodsTotalPrice) {
        this.goodsTotalPrice = goodsTotalPrice;
    }

    public double getDiscountsTotalPrice() {
        return discountsTotalPrice;
    }

    public void setDiscountsTotalPrice(double discountsTotalPrice) {
        this.discountsTotalPrice = discountsTotalPrice;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getInviteeName() {
        return inviteeName;
    }

    public void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }

    public double getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(double totalCommission) {
        this.totalCommission = totalCommission;
    }

    public String getStoreBagsFlag() {
        return storeBagsFlag;
    }

    public void setStoreBagsFlag(String storeBagsFlag) {
        this.storeBagsFlag = storeBagsFlag;
    }

    public boolean isGrouponFreeDelivery() {
        return grouponFreeDelivery;
    }

    public void setGrouponFreeDelivery(boolean grouponFreeDelivery) {
        this.grouponFreeDelivery = grouponFreeDelivery;
    }

    public List<TradeConfirmItem> getTradeConfirmItems() {
        return tradeConfirmItems;
    }

    public void setTradeConfirmItems(List<TradeConfirmItem> tradeConfirmItems) {
        this.tradeConfirmItems = tradeConfirmItems;
    }

    public List<CouponCode> getCouponCodes() {
        return couponCodes;
    }

    public void setCouponCodes(List<CouponCode> couponCodes) {
        this.couponCodes = couponCodes;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getExcludeTotalPrice() {
        return excludeTotalPrice;
    }

    public void setExcludeTotalPrice(double excludeTotalPrice) {
        this.excludeTotalPrice = excludeTotalPrice;
    }
}
