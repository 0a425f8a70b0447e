/*
 * Integer codes 0 to 9 that refine promotion kinds; reduction, discount and gift each split into a
 * MONEY and a NUM variant.
 */
package com.priretia.base.constant;

/**
 * These values differ from MarketingType's: coupon is 3 there and 6 here, so the two sets are not
 * interchangeable.
 */
public class SubMarketingType {
    /**
     * 满减
     */
    public static final int SUBMARKETING_REDUCE_MONEY = 0;
    /**
     * 满减
     */
    public static final int SUBMARKETING_REDUCE_NUM = 1;
    /**
     * 满折
     */
    public static final int SUBMARKETING_DISCOUNT_MONEY = 2;
    /**
     * 满折
     */
    public static final int SUBMARKETING_DISCOUNT_NUM = 3;
    /**
     * 满赠
     */
    public static final int SUBMARKETING_GIFT_MONEY = 4;

    /**
     * 满赠
     */
    public static final int SUBMARKETING_GIFT_NUM = 5;
    /**
     * 优惠券活动
     */
    public static final int SUBMARKETING_COUPON = 6;
    /**
     * 拼团
     */
    public static final int SUBMARKETING_ASSEMBLE = 7;
    /**
     * 秒杀活动
     */
    public static final int SUBMARKETING_SECKILL = 8;
    /**
     * 加价购活动
     */
    public static final int SUBMARKETING_SPECIAL = 9;

}
