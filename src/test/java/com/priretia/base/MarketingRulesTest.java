/*
 * Pins the labels that MarketingUtils builds from marketing, store-marketing and coupon beans
 * parsed from lenient JSON. Each test feeds hand-made beans and compares the exact texts. The
 * punctuation, such as the full-width colon and comma, is part of what is checked.
 */
package com.priretia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.priretia.base.bean.CouponInfo;
import com.priretia.base.bean.Marketing;
import com.priretia.base.bean.StoreMarketing;
import com.priretia.base.utils.MarketingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Promotion labels the goods, cart and promotion screens show (MarketingUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingRulesTest {

    private static final Gson GSON = new Gson();

    @Test
    public void tagIconAndTitlePerMarketingType() {
        // Icons and titles are indexed by marketingType 0 to 6; type 4 has no icon (0) and an
        // empty title.
        int[] icons = {R.drawable.icon_full_reduction_tag, R.drawable.icon_full_discount_tag, R.drawable.icon_full_gift_tag,
                R.drawable.icon_coupon_tag, 0, R.drawable.icon_seckill_tag, R.drawable.icon_special_offer_tag};
        String[] titles = {"满减活动", "满折活动", "满赠活动", "优惠券活动", "", "秒杀", "特价"};
        for (int type = 0; type < icons.length; type++) {
            Marketing marketing = marketing("{marketingType:" + type + "}");
            assertEquals("type " + type, icons[type], MarketingUtils.getMarketingResource(marketing));
            assertEquals("type " + type, titles[type], MarketingUtils.getTitle(marketing));
        }
        // A null marketing gives 0 rather than an icon.
        assertEquals(0, MarketingUtils.getMarketingResource(null));
    }

    @Test
    public void marketingTitleListsEveryLevelByAmountOrCount() {
        // Every amount level is listed, joined by a plain comma. 100 shows without decimals while
        // 200.5 keeps its fraction, and true adds the 限时满减 prefix.
        assertEquals("限时满减：满100元减20,满200.5元减50", MarketingUtils.getMarketingTitle(marketing("{marketingType:0,subType:0,"
                + "fullReductionLevelList:[{fullAmount:100,reduction:20},{fullAmount:200.5,reduction:50}]}"), true));
        // A discount of 0.85 is shown ×10 as 8.5折. With false no prefix is added, and this subType
        // reads the level by count.
        assertEquals("满3件享受8.5折", MarketingUtils.getMarketingTitle(marketing("{marketingType:1,subType:3,"
                + "fullDiscountLevelList:[{fullAmount:100,fullCount:3,discount:0.85}]}"), false));
        // The gift title carries the amount threshold and ends with the note that gifts last only
        // while stocks do.
        assertEquals("限时满赠：满100元获赠品，商品赠完为止", MarketingUtils.getMarketingTitle(marketing("{marketingType:2,subType:4,"
                + "fullGiftLevelList:[{fullAmount:100,fullCount:2}]}"), true));
    }

    @Test
    public void storeMarketingTellsWhatIsLackingOrThatItIsMet() {
        // lack is what is still missing: a 30.5 shortfall on an amount rule becomes 还差30.5元, and
        // the rule is not satisfied.
        StoreMarketing lacking = store("{marketingType:0,subType:0,lack:30.5,fullReductionLevel:{fullAmount:100,reduction:20}}");
        assertEquals("满100元减20，还差30.5元", MarketingUtils.getStoreMarketingTitle(lacking));
        assertFalse(MarketingUtils.storeMarketingSatisfied(lacking));

        // A lack of 0 turns the text into the met form, with 0.9 shown as 9折, and the rule counts
        // as satisfied.
        StoreMarketing met = store("{marketingType:1,subType:3,lack:0,fullDiscountLevel:{fullCount:3,discount:0.9}}");
        assertEquals("您已满足满3件享9折", MarketingUtils.getStoreMarketingTitle(met));
        assertTrue(MarketingUtils.storeMarketingSatisfied(met));

        // For a count rule the lack is a number of items, here 1件.
        assertEquals("满2件获赠品，还差1件", MarketingUtils.getStoreMarketingTitle(
                store("{marketingType:2,subType:5,lack:1,fullGiftLevel:{fullCount:2}}")));
        // A null store marketing counts as not satisfied.
        assertFalse(MarketingUtils.storeMarketingSatisfied(null));
    }

    @Test
    public void couponTitleShowsThresholdAndWhereItApplies() {
        // fullBuyType 0 shows 0 as the threshold even though fullBuyPrice is 50, and platformFlag
        // 1 makes the coupon usable on the whole platform.
        assertEquals("满0减10，全平台可用", MarketingUtils.getCouponTitle(
                GSON.fromJson("{fullBuyType:0,fullBuyPrice:50,denomination:10,platformFlag:1}", CouponInfo.class)));
        // With fullBuyType 1 the fullBuyPrice is the threshold, and platformFlag 0 names the
        // store. Only the start is compared, since more text may follow.
        assertTrue(MarketingUtils.getCouponTitle(GSON.fromJson("{fullBuyType:1,fullBuyPrice:100,denomination:15,"
                + "platformFlag:0,storeName:'一号店'}", CouponInfo.class)).startsWith("满100减15，限一号店可用"));
    }

    private static Marketing marketing(String json) {
        return GSON.fromJson(json, Marketing.class);
    }

    private static StoreMarketing store(String json) {
        return GSON.fromJson(json, StoreMarketing.class);
    }
}
