/*
 * Decides whether a SKU is out of stock, invalid, a gift item or selectable, and builds
 * spec-picker data for a SPU. getSpectBeanList groups spec details under their specs,
 * getDefaultGoodsInfo picks the first selectable SKU, and getDefaultSpec maps that SKU's detail
 * ids back onto the grouped options. skuCollection indexes SKUs under every partial combination of
 * their detail ids, using combInArray and getCombFlags to list the subsets. It also builds a
 * seckill countdown and a points-back label; every method is static and no state is shared.
 */
package com.priretia.base.utils;

import android.text.TextUtils;

import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsSpec;
import com.priretia.base.bean.GoodsSpecDetail;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.popup.buygoods.SpecBean;
import com.priretia.base.popup.buygoods.SubSpecBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 商品工具类
 */
public class GoodsUtils {

    /**
     * 判断商品是否无货
     *
     * @param skuInfo 商品(SKU)信息
     */
    public static boolean goodsInfoShortage(GoodsInfo skuInfo) {
        if (skuInfo == null) {
            return true;
        }
        long amount = skuInfo.getCount();
        long stock = skuInfo.getStock();
        // A SKU is in stock only when stock is positive, the wanted count does not exceed it and
        // status is not 1. A count of zero or less passes, because stock is already positive.
        // Example: stock 5, count 3, status 0 gives false; count 6 or status 1 gives true.
        return !(stock > 0 && (amount <= 0 || amount <= stock) && skuInfo.getGoodsStatus() != 1);
    }

    /**
     * 判断商品是否失效
     *
     * @param skuInfo 商品(SKU)信息
     */
    public static boolean goodsInfoInvalid(GoodsInfo skuInfo) {
        if (skuInfo == null) {
            return true;
        }
        // Only status 2 is invalid; status 1 is treated as a shortage instead.
        return skuInfo.getGoodsStatus() == 2;
    }

    /**
     * 判断商品是否满赠
     *
     * @param skuInfo 商品(SKU)信息
     */
    public static boolean goodsInfoIsFullGift(GoodsInfo skuInfo) {
        if (skuInfo == null) {
            return false;
        }
        return skuInfo.getGiftFlag() == 1;
    }

    /**
     * 判断商品(SKU)信息是否正常
     *
     * @param skuInfo   商品(SKU)信息
     * @param ifIgnoreNum 是否忽略库存
     */
    public static boolean goodsInfoEnable(GoodsInfo skuInfo, boolean ifIgnoreNum) {
        if (skuInfo == null) {
            return false;
        } else if (ifIgnoreNum) {
            // Skips the stock check, so an out-of-stock SKU still passes if it is valid and not a
            // gift.
            return !GoodsUtils.goodsInfoInvalid(skuInfo) && !GoodsUtils.goodsInfoIsFullGift(skuInfo);
        } else {
            return !GoodsUtils.goodsInfoShortage(skuInfo) && !GoodsUtils.goodsInfoInvalid(skuInfo) && !GoodsUtils.goodsInfoIsFullGift(skuInfo);
        }
    }

    /**
     * 获取商品(SPU)规格数组
     *
     * @param spuData 商品(SPU)信息
     */
    public static List<SpecBean> getSpectBeanList(GoodsSpuData spuData) {
        List<SpecBean> specBeanList = new ArrayList<>();
        if (spuData != null && !ListUtil.isEmpty(spuData.getGoodsSpecs()) && !ListUtil.isEmpty(spuData.getGoodsSpecDetails())) {
            for (GoodsSpec specDTO : spuData.getGoodsSpecs()) {
                SpecBean specBean = new SpecBean();
                specBean.setSpecId(specDTO.getSpecId());
                specBean.setTitle(specDTO.getSpecName());
                List<SubSpecBean> subSpecBeanList = new ArrayList<>();
                // Details attach to a spec by equal specId, so options keep their order in
                // getGoodsSpecDetails and a detail that matches no spec is dropped.
                for (GoodsSpecDetail specDetail : spuData.getGoodsSpecDetails()) {
                    if (specDetail.getSpecId().equals(specDTO.getSpecId())) {
                        SubSpecBean subSpecBean = new SubSpecBean();
                        subSpecBean.setSpecId(specDetail.getSpecId());
                        subSpecBean.setSpecDetailId(specDetail.getSpecDetailId());
                        subSpecBean.setTitle(specDetail.getDetailName());
                        subSpecBeanList.add(subSpecBean);
                    }
                }
                specBean.setSubSpecBeans(subSpecBeanList);
                specBeanList.add(specBean);
            }
        }
        return specBeanList;
    }

    /**
     * 获取默认商品详细信息(SKU)
     *
     * @param spuData 商品(SPU)信息
     */
    public static GoodsInfo getDefaultGoodsInfo(GoodsSpuData spuData) {
        if (spuData == null || ListUtil.isEmpty(spuData.getGoodsInfos())) {
            return null;
        }
        // Returns the first SKU in list order that is valid, not a gift and in stock. If none
        // qualifies the result is null, with no fallback to an out-of-stock SKU.
        for (GoodsInfo item : spuData.getGoodsInfos()) {
            if (goodsInfoEnable(item, false)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取商品详细信息(SKU)对应的规格项
     *
     * @param defaultGoodsInfo 商品详细信息(SKU)
     * @param specBeans        商品(SPU)规格参数
     */
    public static List<SubSpecBean> getDefaultSpec(GoodsInfo defaultGoodsInfo, List<SpecBean> specBeans) {
        List<SubSpecBean> subSpecBeans = new ArrayList<>();
        // specBeans is read only when the SKU has detail ids, and the result follows spec order
        // rather than the order of those ids.
        if (defaultGoodsInfo != null && !ListUtil.isEmpty(defaultGoodsInfo.getMockSpecDetailIds())) {
            List<String> specDetailIds = defaultGoodsInfo.getMockSpecDetailIds();
            for (SpecBean specBean : specBeans) {
                for (SubSpecBean subSpecBean : specBean.getSubSpecBeans()) {
                    if (specDetailIds.contains(subSpecBean.getSpecDetailId())) {
                        subSpecBeans.add(subSpecBean);
                    }
                }
            }
        }
        return subSpecBeans;
    }

    //默认规格选中商品时优先选有库存的。
    public static Map<String, GoodsInfo> skuCollection(Map<String, GoodsInfo> oriMap) {
        // 商品的sku集合
        Map<String, GoodsInfo> newMap = new HashMap<>();
        // Keys are the comma-joined detail ids of one SKU. Each key adds an entry for every proper
        // subset of its ids, sorted then joined, plus the full key; e.g. "b,a" adds "b", "a" and
        // "b,a". A subset already claimed keeps its SKU unless that SKU is out of stock, so a
        // partial selection resolves to an in-stock SKU when one was seen.
        for (String k : oriMap.keySet()) {
            //商品详情
            GoodsInfo js = oriMap.get(k);
            // 根据逗号将skuId转化为数组
            String[] skuIdArr = k.split(",");

            ArrayList<ArrayList<String>> dataResult = combInArray(skuIdArr);
            for (int i = 0; i < dataResult.size(); i++) {
                ArrayList<String> temp = dataResult.get(i);
                // Sorting makes a subset key independent of id order, so a partial selection must
                // be sorted the same way to be found.
                Collections.sort(temp);
                String attrValueSplit = TextUtils.join(",", temp);
                if (!newMap.containsKey(attrValueSplit)) {
                    newMap.put(attrValueSplit, js);
                } else {
                    if (goodsInfoShortage(newMap.get(attrValueSplit))) {
                        newMap.put(attrValueSplit, js);
                    }
                }
            }
            // The full key keeps its original order and is put unconditionally, overwriting any
            // subset entry with the same text.
            newMap.put(TextUtils.join(",", skuIdArr), js);
        }
        return newMap;
    }

    /**
     * Lists every non-empty proper subset of aData, sizes 1 to length − 1, with elements kept in
     * array order; [a,b,c] gives [a],[b],[c],[a,b],[a,c],[b,c]. One element gives an empty list;
     * null or empty input gives null.
     */
    private static ArrayList<ArrayList<String>> combInArray(String[] aData) {
        if (aData == null || aData.length <= 0) {
            return null;
        }
        int mLen = aData.length;
        ArrayList<ArrayList<String>> dataList = new ArrayList<>();
        for (int i = 1; i < mLen; i++) {
            ArrayList<Integer[]> result = getCombFlags(mLen, i);
            for (int k = 0; k < result.size(); k++) {
                Integer[] integers = result.get(k);
                ArrayList<String> temp = new ArrayList<>();
                for (int j = 0; j < integers.length; j++) {
                    if (integers[j] == 1) {
                        temp.add(aData[j]);
                    }
                }
                dataList.add(temp);
            }
        }
        return dataList;
    }

    /**
     * Builds every 0/1 mask of length mLen with nLen ones. Each step finds the leftmost 1 followed
     * by 0, swaps the pair, then packs the ones to its left back to the start. It needs nLen <
     * mLen: with every position set there is no such pair and the loop would not end.
     */
    private static ArrayList<Integer[]> getCombFlags(int mLen, int nLen) {
        if (nLen <= 0) {
            return new ArrayList<>();
        }
        ArrayList<Integer[]> result = new ArrayList<>();
        Integer[] bz = new Integer[mLen];
        for (int i = 0; i < bz.length; i++) {
            bz[i] = i < nLen ? 1 : 0;
        }
        result.add(bz.clone());
        boolean end = true;
        while (end) {
            int leftOne = 0;
            for (int i = 0; i < bz.length - 1; i++) {
                if (bz[i] == 1 && bz[i + 1] == 0) {
                    for (int j = 0; j < bz.length; j++) {
                        if (j < i) {
                            bz[j] = j < leftOne ? 1 : 0;
                        }
                    }
                    bz[i] = 0;
                    bz[i + 1] = 1;
                    // Clones are stored because bz keeps changing. For (3,2): 110 gives 101, then
                    // 011, whose last two digits hold no 0, which ends the loop.
                    Integer[] a = bz.clone();
                    String b = TextUtils.join("", a);
                    result.add(a);
                    // 所有的1都已移到末尾时结束
                    if (!b.substring(mLen - nLen).contains("0")) {
                        end = false;
                    }
                    break;
                } else if (bz[i] == 1) {
                    leftOne++;
                }
            }
        }
        return result;
    }

    /**
     * 计算秒杀剩余时间
     * 秒杀活动持续时间为2h
     *
     * @param startTime   活动开始时间
     * @param currentTime 当前时间
     */
    public static Map seckillRemainingTime(String currentTime, String startTime) {
        // The end time is the start plus two hours. A map comes back only for a positive
        // difference; otherwise, or when parsing throws ParseException, the result is null.
        try {
            // 秒杀活动结束时间
            Date endTime = DateUtil.addHours(startTime, 2L);
            // 当前时间
            Date now = DateUtil.parseDateNoTime(currentTime, "yyyy-MM-dd HH:mm:ss");
            // 时间差（毫秒）
            long diff = DateUtil.getDiffMilliseconds(endTime, now);
            if (diff > 0) {
                // Each unit subtracts the larger units already counted; e.g. 5,025,000 ms gives 0
                // days, 1 hour, 83 − 60 = 23 minutes and 5025 − 3600 − 1380 = 45 seconds.
                long diffDay = diff / (1000 * 60 * 60 * 24);//天
                long diffHour = diff / (1000 * 60 * 60) - diffDay * 24; //小时
                long diffMine = diff / (1000 * 60) - diffDay * 24 * 60 - diffHour * 60; //分
                long diffSeconds = diff / 1000 - diffDay * 24 * 60 * 60 - diffHour * 60 * 60 - diffMine * 60;//秒

                // The values are Long, stored under the keys diffDay, diffHour, diffMin and
                // diffSeconds.
                Map map = new HashMap();
                map.put("diffDay", diffDay);
                map.put("diffHour", diffHour);
                map.put("diffMin", diffMine);
                map.put("diffSeconds", diffSeconds);

                return map;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getReturnPointsText(GoodsInfo goodsInfo) {
        // Positive points show the formatted amount. Zero shows a bare label only when the stored
        // minLevel flag is true. Negative points, or zero without the flag, give an empty string.
        if (PriceUtils.getBackPoints(goodsInfo) > 0) {
            return "返" + RxDataTool.getThousandOfANumber(PriceUtils.getBackPoints(goodsInfo)) + "积分";
        } else {
            if (SPUtils.getInstance("pelsania").getBoolean("minLevel") && PriceUtils.getBackPoints(goodsInfo) == 0) {
                return "返积分";
            } else {
                return "";
            }
        }
    }

}
