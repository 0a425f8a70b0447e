/*
 * Checks the static goods helpers in GoodsUtils and PriceUtils against small SKU, SPU and
 * interval-price fixtures that one shared Gson parses from lenient JSON. Every test builds its own
 * inputs through sku() or intervalPrices(), so no test feeds another. The points test is the
 * exception: it writes the minLevel flag into the pelsania preferences before reading texts.
 * Robolectric supplies the Android runtime that the helpers and the preferences need. Each
 * assertion pins one rule with a worked case, so a changed expected value here means the shown
 * behaviour changed.
 */
package com.priretia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsIntervalPrice;
import com.priretia.base.bean.GoodsSpu;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.popup.buygoods.SpecBean;
import com.priretia.base.popup.buygoods.SubSpecBean;
import com.priretia.base.utils.GoodsUtils;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods rules the goods list, detail, buy popup and cart rest on: stock / validity, specs and default SKU,
 * the SKU lookup of partial selections, flash-sale countdown, interval prices, shown prices and points.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsRulesTest {

    /**
     * Reads the unquoted keys and single-quoted strings of the fixtures, which Gson accepts
     * because its fromJson reads leniently.
     */
    private static final Gson GSON = new Gson();

    /**
     * Shared tier table: p1, p2 and p3 form the ladder 1→10, 10→9 and 50→8. p4 repeats count 10 at
     * 8.5 to test duplicate counts. No SKU ever lists p9, so a price of 1 showing up would mean
     * the tiers were not filtered by id.
     */
    private static final String INTERVAL_PRICES = "[{intervalPriceId:'p2',count:10,price:9},"
            + "{intervalPriceId:'p1',count:1,price:10},{intervalPriceId:'p3',count:50,price:8},"
            + "{intervalPriceId:'p4',count:10,price:8.5},{intervalPriceId:'p9',count:1,price:1}]";

    @Test
    public void shortageInvalidAndEnabled() {
        // Asking for 6 with 5 in stock is a shortage; a count of 0 asks for nothing, so the same
        // stock is fine.
        assertTrue(GoodsUtils.goodsInfoShortage(sku("{stock:5,count:6}")));
        assertFalse(GoodsUtils.goodsInfoShortage(sku("{stock:5,count:0}")));
        // goodsStatus 1 counts as a shortage even with stock 5, while goodsStatus 2 marks the SKU
        // invalid.
        assertTrue(GoodsUtils.goodsInfoShortage(sku("{stock:5,goodsStatus:1}")));
        assertTrue(GoodsUtils.goodsInfoInvalid(sku("{stock:5,goodsStatus:2}")));

        GoodsInfo noStock = sku("{stock:0}");
        // With no stock the SKU is disabled unless the second argument is true, which lets it
        // through.
        assertFalse(GoodsUtils.goodsInfoEnable(noStock, false));
        assertTrue(GoodsUtils.goodsInfoEnable(noStock, true));
        // A giftFlag of 1 disables the SKU even with stock and the second argument true.
        assertFalse(GoodsUtils.goodsInfoEnable(sku("{stock:5,giftFlag:1}"), true));
    }

    @Test
    public void specsDefaultSkuAndItsSpecOptions() {
        // There are two specs: colour with d1 and d2, and size with d3. s1 has no stock, and s2
        // lists its details out of spec order, d3 before d2.
        GoodsSpuData spu = GSON.fromJson("{goodsSpecs:[{specId:'1',specName:'颜色'},{specId:'2',specName:'尺码'}],"
                + "goodsSpecDetails:[{specDetailId:'d1',specId:'1',detailName:'红'},{specDetailId:'d2',specId:'1',detailName:'蓝'},"
                + "{specDetailId:'d3',specId:'2',detailName:'大'}],"
                + "goodsInfos:[{goodsInfoId:'s1',stock:0,mockSpecDetailIds:['d1','d3']},"
                + "{goodsInfoId:'s2',stock:3,mockSpecDetailIds:['d3','d2']}]}", GoodsSpuData.class);

        // Specs come back in goodsSpecs order, each holding its details in goodsSpecDetails order,
        // grouped by specId.
        List<SpecBean> specs = GoodsUtils.getSpectBeanList(spu);
        assertEquals(2, specs.size());
        assertEquals("颜色", specs.get(0).getTitle());
        assertEquals(Arrays.asList("红", "蓝"), titles(specs.get(0).getSubSpecBeans()));
        assertEquals(Arrays.asList("大"), titles(specs.get(1).getSubSpecBeans()));

        GoodsInfo first = GoodsUtils.getDefaultGoodsInfo(spu);
        // s2 is chosen although s1 comes first, because s1 has no stock.
        assertEquals("s2", first.getGoodsInfoId());
        // The default selection follows spec order, not the order of mockSpecDetailIds: d3,d2
        // yields 蓝 for colour and then 大 for size.
        assertEquals(Arrays.asList("蓝", "大"), titles(GoodsUtils.getDefaultSpec(first, specs)));
    }

    @Test
    public void skuLookupHasSortedSubsetKeysPreferringStock() {
        GoodsInfo shortage = sku("{goodsInfoId:'a',stock:0}");
        GoodsInfo stocked = sku("{goodsInfoId:'b',stock:2}");
        Map<String, GoodsInfo> skus = new HashMap<>();
        skus.put("d3,d1,d2", shortage);
        skus.put("d1,d4,d5", stocked);

        // Each stored key of three detail ids expands into its 7 non-empty subsets, keeping the
        // stored order of the ids, so d3,d1,d2 yields keys such as d1,d2 and d3,d1,d2.
        Map<String, GoodsInfo> lookup = GoodsUtils.skuCollection(skus);

        assertSame(shortage, lookup.get("d1,d2"));
        assertSame(shortage, lookup.get("d3,d1,d2"));
        // d1 is a subset of both keys. It maps to the stocked SKU because a stocked entry wins
        // over a shortage one, and that must hold whatever order the HashMap yields the keys in.
        assertSame(stocked, lookup.get("d1"));
        assertSame(stocked, lookup.get("d4,d5"));
        // 7 + 7 subsets minus the shared d1 gives 13 entries.
        assertEquals(13, lookup.size());
    }

    @Test
    public void flashSaleLastsTwoHoursFromItsStart() {
        // The second argument is the start and the first is the current time. The sale ends two
        // hours after 08:58:55, at 10:58:55, so at 10:00:00 there are 0 h 58 min 55 s left,
        // returned as Long values.
        Map remaining = GoodsUtils.seckillRemainingTime("2024-05-01 10:00:00", "2024-05-01 08:58:55");
        assertEquals(0L, remaining.get("diffHour"));
        assertEquals(58L, remaining.get("diffMin"));
        assertEquals(55L, remaining.get("diffSeconds"));
        // Started at 08:00:00, the sale ends exactly at 10:00:00, and with no time left the result
        // is null rather than zeros.
        assertNull(GoodsUtils.seckillRemainingTime("2024-05-01 10:00:00", "2024-05-01 08:00:00"));
    }

    @Test
    public void intervalPriceFollowsBuyCountAndShortageTakesFirstTier() {
        List<GoodsIntervalPrice> prices = intervalPrices();
        // Tiers p1, p2 and p3 start at 1, 10 and 50 units; a buyCount of 20 reaches the 10-unit
        // tier, so the price is 9.
        GoodsInfo goods = sku("{salePrice:12,intervalPriceIds:['p1','p2','p3'],buyCount:20}");
        assertEquals(9, PriceUtils.calIntervalPrice(goods, prices, false), 0);
        // With the shortage flag true the first tier, 10, is taken whatever the buy count.
        assertEquals(10, PriceUtils.calIntervalPrice(goods, prices, true), 0);
        // A SKU with no tier ids keeps its salePrice.
        assertEquals(12, PriceUtils.calIntervalPrice(sku("{salePrice:12}"), prices, false), 0);

        // p4 and p2 share count 10, so one of them is dropped. The tiers come back sorted by count
        // ascending, 1, 10, 50, whatever order the ids are given in.
        List<GoodsIntervalPrice> tiers = PriceUtils.normalIntervalPricesByIds(Arrays.asList("p3", "p4", "p2", "p1"), prices);
        assertEquals(3, tiers.size());
        assertEquals(1, tiers.get(0).getCount());
        assertEquals(10, tiers.get(1).getCount());
        assertEquals(50, tiers.get(2).getCount());
    }

    @Test
    public void listPriceIsPromotionThenLowestTierThenSalePrice() {
        List<GoodsIntervalPrice> prices = intervalPrices();
        // A promotion price wins over both the tiers and the salePrice.
        assertEquals(7, PriceUtils.goodsListShowPrice(sku("{salePrice:12,promotionFlag:true,promotionPrice:7,"
                + "intervalPriceIds:['p1','p3']}"), prices), 0);
        // Without a promotion, the lowest price among the SKU's own tiers shows: p3's 8 beats p1's
        // 10.
        assertEquals(8, PriceUtils.goodsListShowPrice(sku("{salePrice:12,intervalPriceIds:['p1','p3']}"), prices), 0);
        // With priceType 1 the precomputed intervalMinPrice is used, so no tier list is needed and
        // null is accepted.
        assertEquals(6, PriceUtils.goodsListShowPrice(sku("{salePrice:12,priceType:1,intervalMinPrice:6}"), null), 0);
        // With neither, the salePrice shows, and a null tier list is accepted here too.
        assertEquals(12, PriceUtils.goodsListShowPrice(sku("{salePrice:12}"), null), 0);
    }

    @Test
    public void priceRangeOverSkusAndReducedUnitPrice() {
        List<GoodsInfo> skus = GSON.fromJson("[{salePrice:10},{salePrice:11,promotionFlag:true,promotionPrice:8},"
                + "{salePrice:12}]", new TypeToken<List<GoodsInfo>>() {
        }.getType());
        // Each SKU counts at its shown price, so the promoted 8 replaces 11 as the minimum and 12
        // stays the maximum; the first argument may be null.
        Map<String, Double> range = PriceUtils.getMinMaxPrice(null, skus);
        assertEquals(8, range.get("minPrice"), 0);
        assertEquals(12, range.get("maxPrice"), 0);

        GoodsInfo box = sku("{singleProductNum:6,singleProductPrice:2.5}");
        // With priceType 2 the text is singleProductPrice in two-decimal form; for the box of 6 at
        // 2.5 that is 2.50.
        assertEquals("2.50", PriceUtils.getReducedPriceText(GSON.fromJson("{priceType:2}", GoodsSpu.class), skus, box));
        // Another priceType, such as 0, gives an empty text.
        assertEquals("", PriceUtils.getReducedPriceText(GSON.fromJson("{priceType:0}", GoodsSpu.class), skus, box));
    }

    @Test
    public void returnPointsTextFromPointBackRate() {
        // Points are salePrice × levelPointBack × 100, shown with thousands separators: 2469 ×
        // 0.05 × 100 = 12345, shown as 12,345.
        assertEquals("返12,345积分", GoodsUtils.getReturnPointsText(
                sku("{salePrice:2469,levelPointBackFlag:'1',levelPointBack:0.05}")));
        // The same rule gives 499.95 for 99.99, and the fraction is dropped rather than rounded,
        // giving 499.
        assertEquals(499, PriceUtils.getBackPoints(sku("{salePrice:99.99,levelPointBackFlag:'1',levelPointBack:0.05}")));

        // A levelPointBackFlag of '0' shows no figure; the text then depends only on the minLevel
        // preference.
        GoodsInfo noPoints = sku("{salePrice:100,levelPointBackFlag:'0',levelPointBack:0.05}");
        // The flag is written right before each read, so the result does not depend on what the
        // preferences held before.
        SPUtils.getInstance("pelsania").put("minLevel", false);
        assertEquals("", GoodsUtils.getReturnPointsText(noPoints));
        SPUtils.getInstance("pelsania").put("minLevel", true);
        assertEquals("返积分", GoodsUtils.getReturnPointsText(noPoints));
    }

    /**
     * Builds one SKU from lenient JSON; fields left out take Gson's defaults, such as 0, false or
     * null.
     */
    private static GoodsInfo sku(String json) {
        return GSON.fromJson(json, GoodsInfo.class);
    }

    private static List<GoodsIntervalPrice> intervalPrices() {
        // Parses a fresh list on each call, so no test shares list objects with another.
        return GSON.fromJson(INTERVAL_PRICES, new TypeToken<List<GoodsIntervalPrice>>() {
        }.getType());
    }

    /**
     * Collects the shown titles in order, so the assertions compare whole lists including their
     * order.
     */
    private static List<String> titles(List<SubSpecBean> subSpecs) {
        List<String> titles = new ArrayList<>();
        for (SubSpecBean subSpec : subSpecs) {
            titles.add(subSpec.getTitle());
        }
        return titles;
    }
}
