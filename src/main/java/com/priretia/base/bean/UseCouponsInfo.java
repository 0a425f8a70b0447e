/*
 * Describes coupon choices for an order: usable coupons grouped per store and in a common list,
 * coupons that cannot be used, counts, a total price and the goods lines being checked. Two nested
 * holder types carry the grouped coupons and the goods lines. Data goes in through setters and
 * comes out through getters with no computation. An instance may wrap another one through
 * orderConfirmCoupon, so readers may need to look one level down.
 */
package com.priretia.base.bean;

import java.util.List;

public class UseCouponsInfo extends BaseBean {

    /**
     * Same type as the enclosing class, so the usable data may live in this nested instance rather
     * than in the outer fields.
     */
    private UseCouponsInfo orderConfirmCoupon;

    private EnableCouponsBean enableCoupons;
    private List<CheckGoodsInfo> checkGoodsInfos;
    private List<Long> storeIds;
    /**
     * Raw List, so its element type is unchecked and reads need a cast.
     */
    private List unreachedIds;
    /**
     * Typed as Object, so callers must check the runtime type before using it.
     */
    private Object disableCoupons;

    /**
     * enableCount is an int while disableCount is a double; numeric fields read 0 and showHelp
     * reads false when never set.
     */
    private int enableCount;
    private double disableCount;

    private boolean showHelp;
    private double couponTotalPrice;
    private int tabKey;

    public UseCouponsInfo getOrderConfirmCoupon() {
        return orderConfirmCoupon;
    }

    public void setOrderConfirmCoupon(UseCouponsInfo orderConfirmCoupon) {
        this.orderConfirmCoupon = orderConfirmCoupon;
    }

    public Object getDisableCoupons() {
        return disableCoupons;
    }

    public void setDisableCoupons(Object disableCoupons) {
        this.disableCoupons = disableCoupons;
    }

    public double getDisableCount() {
        return disableCount;
    }

    public void setDisableCount(double disableCount) {
        this.disableCount = disableCount;
    }

    public EnableCouponsBean getEnableCoupons() {
        return enableCoupons;
    }

    public void setEnableCoupons(EnableCouponsBean enableCoupons) {
        this.enableCoupons = enableCoupons;
    }

    public int getTabKey() {
        return tabKey;
    }

    public void setTabKey(int tabKey) {
        this.tabKey = tabKey;
    }

    public double getCouponTotalPrice() {
        return couponTotalPrice;
    }

    public void setCouponTotalPrice(double couponTotalPrice) {
        this.couponTotalPrice = couponTotalPrice;
    }

    public int getEnableCount() {
        return enableCount;
    }

    public void setEnableCount(int enableCount) {
        this.enableCount = enableCount;
    }

    public boolean isShowHelp() {
        return showHelp;
    }

    public void setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
    }

    public List<Long> getStoreIds() {
        return storeIds;
    }

    public void setStoreIds(List<Long> storeIds) {
        this.storeIds = storeIds;
    }

    public List<CheckGoodsInfo> getCheckGoodsInfos() {
        return checkGoodsInfos;
    }

    public void setCheckGoodsInfos(List<CheckGoodsInfo> checkGoodsInfos) {
        this.checkGoodsInfos = checkGoodsInfos;
    }

    public List getUnreachedIds() {
        return unreachedIds;
    }

    public void setUnreachedIds(List unreachedIds) {
        this.unreachedIds = unreachedIds;
    }

    /**
     * Static nested holder that splits usable coupons into per-store lists and a common list; it
     * can be built without an outer instance.
     */
    public static class EnableCouponsBean {
        private List<Store> stores;
        private List<CouponCode> commonCoupons;

        public List<Store> getStores() {
            return stores;
        }

        public void setStores(List<Store> stores) {
            this.stores = stores;
        }

        public List<CouponCode> getCommonCoupons() {
            return commonCoupons;
        }

        public void setCommonCoupons(List<CouponCode> commonCoupons) {
            this.commonCoupons = commonCoupons;
        }
    }

    /**
     * One goods line in the coupon check, tied to a store by a primitive long storeId that reads 0
     * when never set.
     */
    public static class CheckGoodsInfo {
        private long storeId;
        private String goodsInfoId;
        private double splitPrice;

        public long getStoreId() {
            return storeId;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        public String getGoodsInfoId() {
            return goodsInfoId;
        }

        public void setGoodsInfoId(String goodsInfoId) {
            this.goodsInfoId = goodsInfoId;
        }

        public double getSplitPrice() {
            return splitPrice;
        }

        public void setSplitPrice(double splitPrice) {
            this.splitPrice = splitPrice;
        }
    }


}
