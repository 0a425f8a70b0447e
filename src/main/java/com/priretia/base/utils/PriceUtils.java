/*
 * Computes goods prices and renders them as text. Amounts are rounded half-up to two places
 * through BigDecimal, and decimalTwo feeds the span builders that resize parts of a "￥" string.
 * The tier functions all start from intervalPricesByIds, which filters a shared tier list down to
 * one item's ids and sorts it by starting count. calIntervalPrice, normalIntervalPricesByIds and
 * goodsListShowPrice rely on that order, and getBackPoints builds on goodsListShowPrice.
 */
package com.priretia.base.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsIntervalPrice;
import com.priretia.base.bean.GoodsSpu;
import com.priretia.base.constant.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 价格计算与格式化
 */
public class PriceUtils {

    /**
     * 保留两位小数（四舍五入）：12.5 -> "12.50"
     */
    public static String decimalTwo(double price) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 becomes
        // "2.68"; with new BigDecimal(2.675) the binary value would round to 2.67.
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 保留至多两位小数并去掉末尾的0：12.50 -> "12.5"，12.00 -> "12"
     */
    public static String decimalTwoTrans(double price) {
        BigDecimal value = BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP);
        // Zero is answered directly, so the result is "0" whatever the scale of a zero value.
        if (value.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponent form: 100.00 stripped is 1E+2, which prints as "100".
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * "￥12.50"，整数部分为 textSize（px）大小，其余为控件字号
     */
    public static SpannableString decimalCartPrice(double price, int textSize) {
        String text = "￥" + decimalTwo(price);
        SpannableString spannableString = new SpannableString(text);
        // For "￥12.50" the dot is at index 3, so the span covers [1,3), the "12". The text length
        // is only a fallback when there is no dot.
        int dot = text.indexOf('.');
        int end = dot > 0 ? dot : text.length();
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString decimalCartPrice(String price, int textSize) {
        // An unparseable string shows as "￥0.00" because stringToDouble returns 0.
        return decimalCartPrice(RxDataTool.stringToDouble(price), textSize);
    }

    /**
     * "￥12.50"，人民币符号与小数部分为 textSize（px）大小，整数部分为控件字号
     */
    public static SpannableString decimalCouponPrice(double price, int textSize) {
        String text = "￥" + decimalTwo(price);
        SpannableString spannableString = new SpannableString(text);
        // The symbol gets its own span [0,1); for "￥12.50" the second span covers ".50" at [3,6),
        // leaving "12" at the view's size.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int dot = text.indexOf('.');
        if (dot > 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 按id取该商品的阶梯价，按起订数量升序
     */
    public static List<GoodsIntervalPrice> intervalPricesByIds(List<String> ids, List<GoodsIntervalPrice> intervalPrices) {
        List<GoodsIntervalPrice> result = new ArrayList<>();
        if (ListUtil.isEmpty(ids) || ListUtil.isEmpty(intervalPrices)) {
            return result;
        }
        for (GoodsIntervalPrice intervalPrice : intervalPrices) {
            // Null entries are skipped, and ids are matched with equals through contains.
            if (intervalPrice != null && ids.contains(intervalPrice.getIntervalPriceId())) {
                result.add(intervalPrice);
            }
        }
        // Collections.sort is stable, so tiers with equal counts keep their input order.
        // normalIntervalPricesByIds depends on that to keep the first of each count.
        Collections.sort(result, new Comparator<GoodsIntervalPrice>() {
            @Override
            public int compare(GoodsIntervalPrice o1, GoodsIntervalPrice o2) {
                return Long.compare(o1.getCount(), o2.getCount());
            }
        });
        return result;
    }

    /**
     * 下单弹窗展示的阶梯：同一起订数量只保留一档，按数量升序
     */
    public static List<GoodsIntervalPrice> normalIntervalPricesByIds(List<String> ids, List<GoodsIntervalPrice> intervalPrices) {
        List<GoodsIntervalPrice> result = new ArrayList<>();
        for (GoodsIntervalPrice intervalPrice : intervalPricesByIds(ids, intervalPrices)) {
            // Because the list is sorted, equal counts are adjacent: counts 1, 1, 10 keep the
            // first tier with count 1 and the tier with count 10.
            if (result.isEmpty() || result.get(result.size() - 1).getCount() != intervalPrice.getCount()) {
                result.add(intervalPrice);
            }
        }
        return result;
    }

    /**
     * 有阶梯价的商品按购买数量（buyCount）取所在档位的价格；缺货时或数量不足首档时取首档价格。
     * 没有阶梯价时取销售价
     */
    public static double calIntervalPrice(GoodsInfo goodsInfo, List<GoodsIntervalPrice> intervalPrices, boolean shortage) {
        if (goodsInfo == null) {
            return 0;
        }
        List<GoodsIntervalPrice> prices = intervalPricesByIds(goodsInfo.getIntervalPriceIds(), intervalPrices);
        if (prices.isEmpty()) {
            return goodsInfo.getSalePrice();
        }
        // Starts at the lowest-count tier, which is also the answer under shortage or when
        // buyCount is below every tier.
        GoodsIntervalPrice match = prices.get(0);
        if (!shortage) {
            // The ascending scan keeps overwriting, so it ends on the highest tier whose count is
            // at most buyCount: with counts 1, 10, 50 and buyCount 20 it picks the tier at 10.
            for (GoodsIntervalPrice price : prices) {
                if (goodsInfo.getBuyCount() >= price.getCount()) {
                    match = price;
                }
            }
        }
        return match.getPrice();
    }

    /**
     * 列表展示价：促销价 > 阶梯价最低档 > 销售价
     */
    public static double goodsListShowPrice(GoodsInfo goodsInfo, List<GoodsIntervalPrice> intervalPrices) {
        if (goodsInfo == null) {
            return 0;
        }
        // A promotion price counts only when the flag is set and the price is positive.
        if (goodsInfo.isPromotionFlag() && goodsInfo.getPromotionPrice() > 0) {
            return goodsInfo.getPromotionPrice();
        }
        // -1 marks that no tier was found; a tier priced 0 still counts because the check below is
        // min >= 0.
        double min = -1;
        for (GoodsIntervalPrice price : intervalPricesByIds(goodsInfo.getIntervalPriceIds(), intervalPrices)) {
            if (min < 0 || price.getPrice() < min) {
                min = price.getPrice();
            }
        }
        if (min >= 0) {
            return min;
        }
        // When the given list yields no tiers, the item's own intervalMinPrice is used for
        // priceType 1, if positive.
        if (goodsInfo.getPriceType() == 1 && goodsInfo.getIntervalMinPrice() > 0) {
            return goodsInfo.getIntervalMinPrice();
        }
        return goodsInfo.getSalePrice();
    }

    /**
     * 返点积分 = 展示价 × 返点比例 × 积分比例，向下取整；未开启返点时为0
     */
    public static int getBackPoints(GoodsInfo goodsInfo) {
        if (goodsInfo == null || !StringUtils.equals(goodsInfo.getLevelPointBackFlag(), "1")) {
            return 0;
        }
        // A null tier list makes intervalPricesByIds return empty, so the price is the promotion
        // price, intervalMinPrice or sale price.
        double price = goodsListShowPrice(goodsInfo, null);
        // Both multiplications go through BigDecimal before rounding down, so a product of 12.9
        // yields 12 points.
        return (int) Math.floor(RxDataTool.mul(RxDataTool.mul(price, goodsInfo.getLevelPointBack()), Constants.pointRatio));
    }

    /**
     * 各规格销售价（促销中取促销价）的最低与最高价，键为 minPrice / maxPrice；无规格时均为0
     */
    public static Map<String, Double> getMinMaxPrice(GoodsSpu goodsSpu, List<GoodsInfo> goodsInfos) {
        double min = 0;
        double max = 0;
        // The first valid price seeds both min and max, so a list of prices all above 0 does not
        // report a minimum of 0.
        boolean first = true;
        if (goodsInfos != null) {
            for (GoodsInfo goodsInfo : goodsInfos) {
                if (goodsInfo == null) {
                    continue;
                }
                // Uses the same promotion rule as goodsListShowPrice, but ignores tier prices.
                double price = goodsInfo.isPromotionFlag() && goodsInfo.getPromotionPrice() > 0
                        ? goodsInfo.getPromotionPrice() : goodsInfo.getSalePrice();
                if (first) {
                    min = price;
                    max = price;
                    first = false;
                } else {
                    min = Math.min(min, price);
                    max = Math.max(max, price);
                }
            }
        }
        Map<String, Double> map = new HashMap<>();
        map.put("minPrice", min);
        map.put("maxPrice", max);
        return map;
    }

    /**
     * 折合单价：按箱/组销售（priceType 2）且含多件单品时的单品价，否则为空字符串
     */
    public static String getReducedPriceText(GoodsSpu goodsSpu, List<GoodsInfo> goodsInfos, GoodsInfo goodsInfo) {
        // Only priceType 2 on the spu qualifies; every other case returns "".
        if (goodsSpu == null || goodsInfo == null || goodsSpu.getPriceType() != 2) {
            return "";
        }
        // Requires more than one single item and a positive single price, formatted with two
        // decimals.
        if (goodsInfo.getSingleProductNum() > 1 && goodsInfo.getSingleProductPrice() > 0) {
            return decimalTwo(goodsInfo.getSingleProductPrice());
        }
        return "";
    }
}
