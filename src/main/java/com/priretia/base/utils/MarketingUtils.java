/*
 * Turns marketing activities, store promotions and coupons into the drawable tags and Chinese text
 * shown in the UI. Each method branches on the numeric marketing type (0 reduction, 1 discount, 2
 * gift, 3 coupon, 5 seckill, 6 special price). For the threshold texts, a sub type also chooses
 * between a money amount and an item count. Amounts are formatted by PriceUtils.decimalTwoTrans,
 * and no state is kept between calls.
 */
package com.priretia.base.utils;

import com.priretia.base.R;
import com.priretia.base.bean.CouponInfo;
import com.priretia.base.bean.FullDiscountLevel;
import com.priretia.base.bean.FullGiftLevel;
import com.priretia.base.bean.FullReductionLevel;
import com.priretia.base.bean.Marketing;
import com.priretia.base.bean.StoreMarketing;

/**
 * @Description 营销活动工具类
 */
public class MarketingUtils {

    /**
     * 获取营销活动的资源
     * 营销活动类型 0: 满减, 1: 满折, 2: 满赠, 3: 优惠券, 5: 秒杀, 6: 特价
     *
     * @param marketing 营销活动
     */
    public static int getMarketingResource(Marketing marketing) {
        // Null, type 4 and any type without a case return 0, meaning no drawable, so callers can
        // test for 0 before setting an image.
        int marketingResource = 0;
        if (marketing != null) {
            switch (marketing.getMarketingType()) {
                case 0:
                    marketingResource = R.drawable.icon_full_reduction_tag;
                    break;
                case 1:
                    marketingResource = R.drawable.icon_full_discount_tag;
                    break;
                case 2:
                    marketingResource = R.drawable.icon_full_gift_tag;
                    break;
                case 3:
                    marketingResource = R.drawable.icon_coupon_tag;
                    break;
                case 4:
                    break;
                case 5:
                    marketingResource = R.drawable.icon_seckill_tag;
                    break;
                case 6:
                    marketingResource = R.drawable.icon_special_offer_tag;
                    break;
            }
        }
        return marketingResource;
    }

    /**
     * 获取营销活动标题
     * 营销活动类型 0: 满减, 1: 满折, 2: 满赠, 3: 优惠券, 5: 秒杀, 6: 特价
     *
     * @param marketing 营销活动
     */
    public static String getTitle(Marketing marketing) {
        // Null, type 4 and unknown types give an empty title.
        String title = "";
        if (marketing != null) {
            switch (marketing.getMarketingType()) {
                case 0:
                    title = "满减活动";
                    break;
                case 1:
                    title = "满折活动";
                    break;
                case 2:
                    title = "满赠活动";
                    break;
                case 3:
                    title = "优惠券活动";
                    break;
                case 4:
                    break;
                case 5:
                    title = "秒杀";
                    break;
                case 6:
                    title = "特价";
                    break;
            }
        }
        return title;
    }

    /**
     * 获取营销活动的信息
     * 营销活动类型 0: 满减, 1: 满折, 2: 满赠
     *
     * @param marketing   营销活动
     * @param showPrefix  是否显示前缀
     */
    public static String getMarketingTitle(Marketing marketing, boolean showPrefix) {
        String title = "";
        if (marketing != null) {
            if (marketing.getMarketingType() == 0) {
                if (showPrefix) {
                    title = "限时满减：";
                } else {
                    title = "";
                }

                // Each level adds a "满X减Y," part. Sub type 0 shows the threshold in yuan and any
                // other sub type shows it as an item count. The level list is iterated without a
                // null check, so it must be present for this type.
                for (FullReductionLevel fullReductionLevel : marketing.getFullReductionLevelList()) {
                    title += "满" + (marketing.getSubType() == 0 ? PriceUtils.decimalTwoTrans(fullReductionLevel.getFullAmount()) + "元" : fullReductionLevel.getFullCount() + "件") + "减" + PriceUtils.decimalTwoTrans(fullReductionLevel.getReduction()) + ",";
                }
            } else if (marketing.getMarketingType() == 1) {
                if (showPrefix) {
                    title = "限时满折：";
                } else {
                    title = "";
                }

                for (FullDiscountLevel fullDiscountLevel : marketing.getFullDiscountLevelList()) {
                    // Here sub type 2 selects the yuan threshold. The stored discount is scaled by
                    // 10 before formatting, so 0.85 becomes 8.5 before decimalTwoTrans formats it.
                    title += "满" + (marketing.getSubType() == 2 ? PriceUtils.decimalTwoTrans(fullDiscountLevel.getFullAmount()) + "元" : fullDiscountLevel.getFullCount() + "件") + "享受" + PriceUtils.decimalTwoTrans(fullDiscountLevel.getDiscount() * 10) + "折,";
                }
            } else if (marketing.getMarketingType() == 2) {
                if (showPrefix) {
                    title = "限时满赠：";
                } else {
                    title = "";
                }

                for (FullGiftLevel fullGiftLevel : marketing.getFullGiftLevelList()) {
                    // Gift levels end with a full-width comma and a closing notice is appended, so
                    // the ASCII-comma trim below leaves this text unchanged; sub type 4 selects
                    // yuan.
                    title += "满" + (marketing.getSubType() == 4 ? PriceUtils.decimalTwoTrans(fullGiftLevel.getFullAmount()) + "元" : fullGiftLevel.getFullCount() + "件") + "获赠品，";
                }
                title += "商品赠完为止";
            }
            // Removes the trailing ASCII comma left by the last reduction or discount level; two
            // levels, for example, leave text ending in "," that is cut here.
            if (title.endsWith(",")) {
                title = title.substring(0, title.length() - 1);
            }
        }
        return title;
    }

    /**
     * 判断营销活动的门槛是否成功满足
     *
     * @param storeMarketing 店铺营销活动
     */
    public static boolean storeMarketingSatisfied(StoreMarketing storeMarketing) {
        // The threshold is met when nothing is lacking; a null store promotion is never met.
        return storeMarketing != null && storeMarketing.getLack() <= 0;
    }

    /**
     * 获取营销活动信息
     *
     * @param storeMarketing 店铺营销活动
     */
    public static String getStoreMarketingTitle(StoreMarketing storeMarketing) {
        String marketingTitle = "";
        if (storeMarketing != null) {
            // Uses the single level that the store promotion currently targets. When lack is
            // positive, the text names the threshold and the shortfall, formatted by
            // decimalTwoTrans even when the unit is items; otherwise it says the threshold is met.
            // The yuan sub type codes match getMarketingTitle: 0, 2 and 4 for types 0, 1 and 2.
            if (storeMarketing.getMarketingType() == 0) {
                String fullAmount = storeMarketing.getSubType() == 0 ? PriceUtils.decimalTwoTrans(storeMarketing.getFullReductionLevel().getFullAmount()) + "元" : storeMarketing.getFullReductionLevel().getFullCount() + "件";
                String reduction = PriceUtils.decimalTwoTrans(storeMarketing.getFullReductionLevel().getReduction());
                marketingTitle = storeMarketing.getLack() > 0 ? "满" + fullAmount + "减" + reduction + "，还差" + PriceUtils.decimalTwoTrans(storeMarketing.getLack()) + (storeMarketing.getSubType() == 0 ? "元" : "件") : "您已满足满" + fullAmount + "减" + reduction;
            } else if (storeMarketing.getMarketingType() == 1) {
                String fullAmount = storeMarketing.getSubType() == 2 ? PriceUtils.decimalTwoTrans(storeMarketing.getFullDiscountLevel().getFullAmount()) + "元" : storeMarketing.getFullDiscountLevel().getFullCount() + "件";
                String discount = PriceUtils.decimalTwoTrans(storeMarketing.getFullDiscountLevel().getDiscount() * 10);
                marketingTitle = storeMarketing.getLack() > 0 ? "满" + fullAmount + "享" + discount + "折，还差" + PriceUtils.decimalTwoTrans(storeMarketing.getLack()) + (storeMarketing.getSubType() == 2 ? "元" : "件") : "您已满足满" + fullAmount + "享" + discount + "折";
            } else if (storeMarketing.getMarketingType() == 2) {
                String fullAmount = storeMarketing.getSubType() == 4 ? PriceUtils.decimalTwoTrans(storeMarketing.getFullGiftLevel().getFullAmount()) + "元" : storeMarketing.getFullGiftLevel().getFullCount() + "件";
                marketingTitle = storeMarketing.getLack() > 0 ? "满" + fullAmount + "获赠品，还差" + PriceUtils.decimalTwoTrans(storeMarketing.getLack()) + (storeMarketing.getSubType() == 4 ? "元" : "件") : "您已满足满" + fullAmount + "获赠品";
            }
        }
        return marketingTitle;
    }

    /**
     * 获取优惠券的活动信息
     *
     * @param couponInfoDTO 优惠券
     */
    public static String getCouponTitle(CouponInfo couponInfoDTO) {
        String condition = "";
        String haveSpu = "";
        String storeCanUse = "";

        // couponInfoDTO is read without a null check. The full-buy amount is formatted here but
        // only used when fullBuyType is not 0; type 0 always shows "满0".
        String amount = PriceUtils.decimalTwoTrans(couponInfoDTO.getFullBuyPrice());
        String denomination = PriceUtils.decimalTwoTrans(couponInfoDTO.getDenomination());

        condition += (couponInfoDTO.getFullBuyType() == 0 ? "满0" : ("满" + amount)) + "减" + denomination + "，";

        // The platform-wide text has no trailing comma, while the store-limited text ends with
        // "，", so the joined result ends differently in the two cases.
        storeCanUse += couponInfoDTO.getPlatformFlag() == 1 ? "全平台可用" : ("限" + StringUtils.getString(couponInfoDTO.getStoreName()) + "可用，");

        switch (couponInfoDTO.getScopeType()) {
            case 8:
            case 0:

                break;
            case 1:

                break;
            case 2:

                break;
            case 3:

                break;
            case 4:

                break;
            case 5:

                break;
            case 6:

                break;
            case 7:

                break;
        }

        return condition + storeCanUse + haveSpu;
    }

}
