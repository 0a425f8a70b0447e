/*
 * Holds a coupon listing: a list of Coupon entries, a storeMap from store id to a string, and an
 * optional nested CouponViews in context. Coupon is a static nested class, so it can be created
 * without an outer instance. All members are plain fields with accessors; nothing here filters,
 * sorts or checks the coupons.
 */
package com.priretia.base.bean;

import java.util.List;
import java.util.Map;

public class CouponViews extends BaseBean {

    /**
     * Same type as the outer object, so the list and map may sit one level down; getContext()
     * returns null until set.
     */
    private CouponViews context;

    private List<Coupon> couponViews;
    /**
     * Keys are Long: get(coupon.getStoreId()) boxes the long to Long and matches, but get(5) with
     * an int literal boxes to Integer and returns null even when 5L is present.
     */
    private Map<Long, String> storeMap;

    public Map<Long, String> getStoreMap() {
        return storeMap;
    }

    public void setStoreMap(Map<Long, String> storeMap) {
        this.storeMap = storeMap;
    }

    public List<Coupon> getCouponViews() {
        return couponViews;
    }

    public void setCouponViews(List<Coupon> couponViews) {
        this.couponViews = couponViews;
    }

    public CouponViews getContext() {
        return context;
    }

    public void setContext(CouponViews context) {
        this.context = context;
    }

    /**
     * Each coupon carries its own storeId and storeName, so a name can come from here or from the
     * outer storeMap; nothing keeps the two in step.
     */
    public static class Coupon {
        private String couponId;
        private String activityId;
        private int couponType;
        /**
         * couponType and couponActivityType are separate int codes with no values fixed in this
         * class.
         */
        private int couponActivityType;
        //适用于单品时
        private String activityConfigId;

        private double fullBuyType;
        private double fullBuyPrice;
        private double denomination;
        private String couponDesc;
        /**
         * A boxed Integer, so null means absent; unboxing it into an int, e.g. int d =
         * getEffectiveDays(), throws NullPointerException when it is null.
         */
        private Integer effectiveDays;
        private long storeId;
        private String storeName;
        private int platformFlag;
        private int scopeType;
        private boolean hasFetched;  //是否已经领取了优惠券
        private boolean leftFlag;  //如果是优惠券 则代表是否还有剩余  如果为优惠券活动，则代表活动是否还有剩余名额
        /**
         * No range check is made; whether it runs from 0 to 1 or from 0 to 100 is not fixed here.
         */
        private double fetchPercent; //领取百分比
        /**
         * Both date strings stay unparsed, and nothing here checks them against rangeDayType or
         * effectiveDays.
         */
        private String couponStartTime;
        private String couponEndTime;
        private int rangeDayType;       //0:固定日期有效, 1:自领取之日起按指定天数有效
        private boolean couponWillEnd;
        //活动即将结束
        private boolean activityWillEnd;
        /**
         * A boxed Long like effectiveDays, so null stays distinct from 0, and unboxing null
         * throws.
         */
        private Long activityCountDown;
        //优惠券（活动）是否开始
        private boolean couponStarted;
        //选择优惠券范围的id  优惠券是商品的skuid 活动是商品的
        private List<String> scopeIds;

        public String getActivityConfigId() {
            return activityConfigId;
        }

        public void setActivityConfigId(String activityConfigId) {
            this.activityConfigId = activityConfigId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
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

        public int getPlatformFlag() {
            return platformFlag;
        }

        public void setPlatformFlag(int platformFlag) {
            this.platformFlag = platformFlag;
        }

        public int getScopeType() {
            return scopeType;
        }

        public void setScopeType(int scopeType) {
            this.scopeType = scopeType;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public int getCouponActivityType() {
            return couponActivityType;
        }

        public void setCouponActivityType(int couponActivityType) {
            this.couponActivityType = couponActivityType;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        public void setCouponStartTime(String couponStartTime) {
            this.couponStartTime = couponStartTime;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public void setCouponEndTime(String couponEndTime) {
            this.couponEndTime = couponEndTime;
        }

        public int getRangeDayType() {
            return rangeDayType;
        }

        public void setRangeDayType(int rangeDayType) {
            this.rangeDayType = rangeDayType;
        }

        public Integer getEffectiveDays() {
            return effectiveDays;
        }

        public void setEffectiveDays(Integer effectiveDays) {
            this.effectiveDays = effectiveDays;
        }

        /**
         * hasFetched, leftFlag, couponWillEnd and activityWillEnd are primitives that read false
         * when never set.
         */
        public boolean isHasFetched() {
            return hasFetched;
        }

        public void setHasFetched(boolean hasFetched) {
            this.hasFetched = hasFetched;
        }

        public boolean isLeftFlag() {
            return leftFlag;
        }

        public void setLeftFlag(boolean leftFlag) {
            this.leftFlag = leftFlag;
        }

        public double getFetchPercent() {
            return fetchPercent;
        }

        public void setFetchPercent(double fetchPercent) {
            this.fetchPercent = fetchPercent;
        }

        public boolean isCouponWillEnd() {
            return couponWillEnd;
        }

        public void setCouponWillEnd(boolean couponWillEnd) {
            this.couponWillEnd = couponWillEnd;
        }

        /**
         * May return null; the list is returned as stored, not copied.
         */
        public List<String> getScopeIds() {
            return scopeIds;
        }

        public void setScopeIds(List<String> scopeIds) {
            this.scopeIds = scopeIds;
        }

        public boolean isActivityWillEnd() {
            return activityWillEnd;
        }

        public void setActivityWillEnd(boolean activityWillEnd) {
            this.activityWillEnd = activityWillEnd;
        }

        public Long getActivityCountDown() {
            return activityCountDown;
        }

        public void setActivityCountDown(Long activityCountDown) {
            this.activityCountDown = activityCountDown;
        }

        /**
         * couponStarted is not derived from couponStartTime; it holds only what was set.
         */
        public boolean isCouponStarted() {
            return couponStarted;
        }

        public void setCouponStarted(boolean couponStarted) {
            this.couponStarted = couponStarted;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

    }
}
