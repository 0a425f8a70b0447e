/*
 * Drives the promotion and coupon goods screen under Robolectric against the test server. Each
 * test opens it through the router, either with tag 0 and a marketing id or with tag 1 and coupon
 * and activity ids, then reads the drawn texts and rows. The server starts once per class, and
 * every test logs in and empties the cart first, so the only cart lines are the ones the test
 * itself puts in. Helpers open the screen and wait for it to load, read the texts of all views
 * with one id, and click a popup list row by its text.
 */
package com.pelsania.module_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonElement;
import com.pelsania.module_car.activity.FullReductionActivity;
import com.priretia.base.eventbus.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// a tall screen, so every goods row of a page is laid out
@Config(qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class FullReductionTest {

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    @Before
    public void login() {
        TestApp.login();
        // Emptied before each test so the count and total in the summary bar come only from lines
        // this test adds.
        CartTests.emptyCart();
    }

    private static Activity openMarketing(String marketingId) {
        // Tag 0 opens the screen for a promotion; the class check catches a route that resolves to
        // some other page.
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/FullReduction")
                .withInt("tag", 0).withSerializable("marketingId", marketingId));
        assertEquals(FullReductionActivity.class, screen.getClass());
        // Returns only once the summary bar and at least one goods row are drawn, so callers may
        // count rows or click a stepper at once.
        TestApp.waitFor(() -> Screens.texts(screen).contains("件  商品总额") && Screens.views(screen, R.id.tv_name_goods).size() > 0);
        return screen;
    }

    /**
     * Collects the text of every view with this id in layout order, so index 0 is the top row.
     */
    private static List<String> shown(Activity screen, int id) {
        List<String> out = new ArrayList<>();
        for (View v : Screens.views(screen, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Clicks the row (of a popup list) that shows this text. */
    private static void clickRow(Activity screen, int textId, String text) {
        for (View v : Screens.views(screen, textId)) {
            if (text.contentEquals(((TextView) v).getText())) {
                View row = v;
                // Climbs to the list's direct child, since that item view, not the inner text,
                // takes the row click; the text must sit inside a RecyclerView for the climb to
                // stop.
                while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                    row = (View) row.getParent();
                }
                row.performClick();
                // Lets the work posted by the click run before the caller looks at the screen
                // again.
                TestApp.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void promotionGoodsShowRulePeriodAndWhatTheCartLacks() {
        CartTests.putLine("s0011", 2);
        Activity screen = openMarketing("m01");
        // the rule and its period come with a reply of their own
        TestApp.waitFor(() -> Screens.texts(screen).contains("2024-01-01—2099-12-31"));
        String text = Screens.texts(screen);
        // The two s0011 pieces show a total of 72.0 and 28.0 still lacking, which together make
        // 100.0.
        assertTrue(text, text.contains("已选2件  商品总额：") && text.contains("￥72.0"));
        assertTrue(text, text.contains("未满足条件  ¥28.0"));
        assertTrue(text, text.contains("清泉桶装饮用水"));
    }

    @Test
    public void couponGoodsListTheCouponsScopeAndFilterWithinIt() {
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/FullReduction")
                .withInt("tag", 1).withString("couponId", "cp01").withString("activityId", "ca01"));
        // Tag 1 lists only the coupon's goods: three rows, and none of the brand asserted absent
        // just below.
        TestApp.waitFor(() -> Screens.views(screen, R.id.tv_name_goods).size() == 3);
        String text = Screens.texts(screen);
        assertTrue(text, text.contains("优惠券活动") && text.contains("满100减10"));
        assertFalse(text, text.contains("香脆坊"));

        Screens.clickShown(screen, R.id.tv_sort);
        clickRow(screen, R.id.tv_name_sort, "价格从高到低");
        // The list reloads after sorting, so the wait checks both the row count and that the first
        // price, the highest, reads 42.
        TestApp.waitFor(() -> shown(screen, R.id.tv_price_goods).size() == 3 && shown(screen, R.id.tv_price_goods).get(0).contains("42"));
        // still the coupon's goods only
        assertEquals(3, Screens.views(screen, R.id.tv_name_goods).size());
    }

    @Test
    public void brandFilterNarrowsThePromotionGoods() {
        Activity screen = openMarketing("m02");
        // m02 holds two goods before any filter; choosing one brand and confirming leaves only
        // that brand's single goods.
        assertEquals(2, Screens.views(screen, R.id.tv_name_goods).size());
        Screens.clickShown(screen, R.id.tv_brand);
        clickRow(screen, R.id.tv_name_brand_popup, "香脆坊");
        Screens.clickShown(screen, R.id.tv_confirm_brand_popup);
        TestApp.waitFor(() -> Screens.views(screen, R.id.tv_name_goods).size() == 1);
        assertTrue(shown(screen, R.id.tv_name_goods).get(0).contains("苏打饼干"));
    }

    @Test
    public void addingGoodsPutsThemInTheCartUnderThePromotionAndGoToCartAsksForTheCart() {
        Activity screen = openMarketing("m04");
        ((android.view.ViewGroup) Screens.view(screen, R.id.addsub_goods)).getChildAt(2).performClick();
        TestApp.waitFor(() -> Screens.texts(screen).contains("已选1件"));
        boolean underM04 = false;
        for (JsonElement e : CartTests.cart().getAsJsonArray("goodsMarketings")) {
            // OR-folds over every goods-marketing pair, so the flag turns true if any one pair
            // matches and never turns back.
            underM04 |= "s0021".equals(e.getAsJsonObject().get("goodsInfoId").getAsString())
                    && "m04".equals(e.getAsJsonObject().get("marketingId").getAsString());
        }
        assertTrue(CartTests.cart().toString(), underM04);
        // One piece added and nine still lacking.
        assertTrue(Screens.texts(screen).contains("未满足条件  9件"));

        // Registered only around the click and removed in finally, because the default bus is
        // shared by every test in the process.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Screens.clickShown(screen, R.id.tv_confirm_full_reduction);
            assertTrue(events.seen.toString(), events.seen.contains(11110003));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** Records the app's events (EventBus calls public classes only). */
    public static class Events {
        /**
         * Event codes in arrival order; a fresh instance per test keeps codes from earlier tests
         * out.
         */
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(Event event) {
            seen.add(event.getCode());
        }
    }
}
