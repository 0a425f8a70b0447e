/*
 * Exercises the store page, its tabs and the store info page under Robolectric, against the server
 * TestApp starts per class, signed in before each test. store opens a store by id and returns once
 * the sort bar and a non-empty store name show. Follow state is checked on the server itself
 * through followed. Event codes from the default EventBus are gathered by Events, which is
 * registered only around the tap under test. Navigation is checked through the Intent that
 * TestApp.nextIntent returns, and some tests start that Intent themselves to go one screen
 * further.
 */
package com.pelsania.module_goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonElement;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.priretia.base.eventbus.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Store page with its home / new / category tabs, following, store info with archives and qualifications. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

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
    }

    /**
     * storeId goes in as a long extra here, while the store info route takes it as a String; the
     * wait needs both "综合排序" and a non-empty name, then settle lets remaining work finish.
     */
    private static Activity store(long storeId) {
        Activity screen = TestApp.open(ARouter.getInstance().build("/goodsInfo/Store").withLong("storeId", storeId));
        TestApp.waitFor(() -> Screens.texts(screen).contains("综合排序") && !Screens.texts(screen, R.id.tv_store_name).isEmpty());
        TestApp.settle();
        return screen;
    }

    /** Event codes posted while registered. */
    public static class Events {
        /**
         * With EventBus's default thread mode, on runs on the posting thread, so a code posted by
         * a tap is in the list when the tap returns, and the assertion right after the tap relies
         * on this.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(Event event) {
            codes.add(event.getCode());
        }
    }

    /**
     * Asks the server, with the signed-in token, for page 0 of followed stores, ten entries, and
     * scans context.content for the id; a store past the first ten would read as not followed.
     */
    private static boolean followed(long storeId) {
        for (JsonElement e : TestApp.authed("POST", "/store/storeFollows", "{\"pageNum\":0,\"pageSize\":10}")
                .getAsJsonObject("context").getAsJsonArray("content")) {
            if (e.getAsJsonObject().get("storeId").getAsLong() == storeId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void storePageShowsHeaderFreightRulesAndStoreGoods() {
        Activity screen = store(1002);
        String shown = Screens.texts(screen);
        assertTrue(shown.contains("绿源食品专营店"));
        assertTrue(shown.contains("￥50起配"));
        assertTrue(shown.contains("48H发货"));
        assertTrue(shown.contains("果园鲜榨橙汁"));
        // The water item belongs to another store, so its absence shows the goods list is limited
        // to store 1002.
        assertFalse(shown.contains("清泉天然饮用水"));
        View rules = screen.findViewById(R.id.recyclerView_freight_temp);
        // The starting visibility of the freight rules is not fixed, so only a change is required
        // after tapping the freight row, and an opened list must hold text.
        int shownBefore = rules.getVisibility();
        Screens.click(screen, R.id.ll_freight_store);
        assertTrue(rules.getVisibility() != shownBefore);
        assertTrue(rules.getVisibility() == View.GONE || Screens.texts(rules).length() > 0);
    }

    @Test
    public void followAndUnfollowTheStore() throws InterruptedException {
        Activity screen = store(1003);
        // Store 1003 must start unfollowed, and the test ends by unfollowing, which returns the
        // server to that state for later tests.
        assertFalse(followed(1003));
        Screens.click(screen, R.id.iv_follow_store);
        TestApp.waitFor(() -> followed(1003));
        // The follow icon's selected state must follow the server state.
        assertTrue(screen.findViewById(R.id.iv_follow_store).isSelected());
        Thread.sleep(600);
        Screens.click(screen, R.id.iv_follow_store);
        TestApp.waitFor(() -> !followed(1003));
        assertFalse(screen.findViewById(R.id.iv_follow_store).isSelected());
    }

    @Test
    public void storeNameOpensStoreInfoAndSearchOpensStoreSearch() {
        Activity screen = store(1001);
        Screens.click(screen, R.id.tv_store_name);
        Intent next = TestApp.nextIntent();
        assertEquals("com.pelsania.module_goods.activity.StoreInfoActivity", Screens.target(next));
        // Store info gets storeId as the String "1001"; the store search gets storeId and shopId
        // 2001 as Strings.
        assertEquals("1001", next.getStringExtra("storeId"));
        Screens.click(screen, R.id.ll_search_store);
        next = TestApp.nextIntent();
        assertEquals("com.priretia.home.activity.SearchActivity", Screens.target(next));
        assertEquals("1001", next.getStringExtra("storeId"));
        assertEquals("2001", next.getStringExtra("shopId"));
    }

    @Test
    public void storeHomeSortsAndShortcutsGoHomeAndToTheCart() {
        Events listener = new Events();
        Activity screen = store(1001);
        View list = screen.findViewById(R.id.recyclerView_store_home);
        String before = Screens.texts(list);
        // Same starting order as in the category list: the natural water comes before the bottled
        // water until the price sort swaps them.
        assertTrue(before.indexOf("清泉天然饮用水") < before.indexOf("清泉桶装饮用水"));
        Screens.click(screen, R.id.tv_sort_store_home);
        Screens.clickText(Screens.first(screen, R.id.recyclerView_sort), "价格从低到高");
        TestApp.waitFor(() -> {
            String shown = Screens.texts(list);
            return shown.indexOf("清泉桶装饮用水") >= 0 && shown.indexOf("清泉桶装饮用水") < shown.indexOf("清泉天然饮用水");
        });
        // Registered only after the sort, so codes posted while loading and sorting are not
        // collected; unregistering in finally keeps a failed assertion from leaving the listener
        // on the default bus.
        EventBus.getDefault().register(listener);
        try {
            Screens.click(screen, R.id.ll_home_store);
            // The home shortcut must post code 11110005.
            assertTrue(listener.codes.contains(11110005));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        Screens.click(Screens.first(screen, R.id.iv_cart_floating_cart));
        assertEquals("com.pelsania.module_car.activity.ShoppingCartActivity", Screens.target(TestApp.nextIntent()));
    }

    @Test
    public void storeHomeAddsGoodsToCartAndOpensGoodsDetail() {
        Activity screen = store(1001);
        // Read before the tap, so the check is relative to whatever the cart held.
        int before = TestApp.cartCount();
        Screens.click(Screens.first(screen, R.id.iv_add_goods_item_grid));
        TestApp.waitFor(() -> Screens.all(screen.getWindow().getDecorView(), R.id.tv_add_popup_buy_goods).size() > 0);
        Screens.click(Screens.first(screen, R.id.tv_add_popup_buy_goods));
        TestApp.waitFor(() -> TestApp.cartCount() == before + 1);
        // The badge on this page's floating cart must show the new count.
        TestApp.waitFor(() -> Screens.texts(Screens.first(screen, R.id.fcv_store)).contains(String.valueOf(before + 1)));
        Screens.clickText(screen, "清泉桶装饮用水18.9L");
        Intent next = TestApp.nextIntent();
        assertEquals("com.priretia.user.activity.UserWebviewActivity", Screens.target(next));
        assertEquals("s0021", next.getStringExtra("goodsInfoId"));
    }

    @Test
    public void newGoodsTabListsGoodsAndAddsOneToCart() {
        Activity screen = store(1003);
        Screens.clickText(screen, "商品上新");
        // The new goods tab uses iv_add_goods rather than the grid item's add id, and the wait
        // covers the tab's loading.
        TestApp.waitFor(() -> Screens.all(screen.getWindow().getDecorView(), R.id.iv_add_goods).size() > 0);
        assertTrue(Screens.texts(Screens.first(screen, R.id.recyclerView_store_new)).contains("洁净家洗衣液3kg 柠檬"));
        int before = TestApp.cartCount();
        Screens.click(Screens.first(screen, R.id.iv_add_goods));
        // The test taps no popup here, so a single tap on this tab's add button must itself raise
        // the server's cart count by one.
        TestApp.waitFor(() -> TestApp.cartCount() == before + 1);
    }

    @Test
    public void categoryTabOpensStoreCategoriesWhichOpenTheCategoryGoods() {
        Activity screen = store(1001);
        Screens.clickText(screen, "商品分类");
        // The category tab starts another screen instead of switching in place, passing storeId as
        // a long; TestApp.start opens it so the test can go on.
        Intent next = TestApp.nextIntent();
        assertEquals(1001L, next.getLongExtra("storeId", 0));
        Activity categories = TestApp.start(next);
        TestApp.waitFor(() -> Screens.texts(categories).contains("桶装水"));
        assertTrue(Screens.texts(categories).contains("饮用水"));
        Screens.clickText(categories, "桶装水");
        next = TestApp.nextIntent();
        assertEquals("com.pelsania.module_goods.activity.GoodsListActivity2", Screens.target(next));
        // A store category opens GoodsListActivity2 with cateId and storeId as Strings, here 3103
        // and 1001.
        assertEquals("3103", next.getStringExtra("cateId"));
        assertEquals("1001", next.getStringExtra("storeId"));
        Screens.click(categories, R.id.ll_search_store_category);
        // The search tap's Intent is not kept, so next still holds the category list Intent that
        // is started below.
        assertEquals("com.priretia.home.activity.SearchActivity", Screens.target(TestApp.nextIntent()));
        Activity list = TestApp.start(next);
        TestApp.waitFor(() -> Screens.texts(list).contains("清泉桶装饮用水18.9L"));
        // Only goods of category 3103 in this store may be listed, so the natural water item must
        // be absent.
        assertFalse(Screens.texts(list).contains("清泉天然饮用水"));
    }

    @Test
    public void storeInfoShowsArchivesAndQualificationImages() {
        Activity screen = TestApp.open(ARouter.getInstance().build("/goodsInfo/StoreInfo").withString("storeId", "1002"));
        TestApp.waitFor(() -> Screens.texts(screen).contains("第三方商家"));
        assertTrue(Screens.texts(screen).contains("联系卖家"));
        Screens.clickText(screen, "联系卖家");
        Intent dial = TestApp.nextIntent();
        // Contact seller must start a dial Intent whose data is a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
        ((ViewPager) screen.findViewById(R.id.vp_store_info)).setCurrentItem(1);
        // The pager is switched to page 1, the qualifications page; idle runs the pending work of
        // that switch before the text is read.
        TestApp.idle();
        assertTrue(Screens.texts(screen).contains("营业执照"));
        Screens.click(Screens.first(screen, R.id.iv_item_store_quali_image));
        // The image viewer popup is searched for among the views with no id under the decor view.
        assertFalse(Screens.all(screen.getWindow().getDecorView(), View.NO_ID).isEmpty());
        boolean viewer = false;
        for (View v : Screens.all(screen.getWindow().getDecorView(), View.NO_ID)) {
            // |= keeps viewer true once any view matches.
            viewer |= v instanceof ImageViewerPopupView;
        }
        assertTrue(viewer);
    }
}
