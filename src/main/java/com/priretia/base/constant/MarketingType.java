/*
 * Integer codes for promotion kinds, numbered 0 to 6 without gaps: reduction, discount, gift,
 * coupon, group buy, flash sale and add-on purchase.
 */
package com.priretia.base.constant;

public class MarketingType {

    /**
     * 满减
     */
    public static final int MARKETING_REDUCE = 0;
    /**
     * 满折
     */
    public static final int MARKETING_DISCOUNT = 1;
    /**
     * 满赠
     */
    public static final int MARKETING_GIFT = 2;
    /**
     * 优惠券活动
     */
    public static final int MARKETING_COUPON = 3;
    /**
     * 拼团
     */
    public static final int MARKETING_ASSEMBLE = 4;
    /**
     * 秒杀活动
     */
    public static final int MARKETING_SECKILL = 5;
    /**
     * 加价购活动
     */
    public static final int MARKETING_SPECIAL = 6;

}
