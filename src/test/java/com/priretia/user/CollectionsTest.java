/*
 * Drives the favourites, followed-store and frequent-purchase screens under Robolectric against a
 * test server started once per class and reset before each test. Each screen is opened by route,
 * and the assertions read the rendered text, the intent the app launched next, or the server's own
 * lists fetched through page(). Deletions follow one pattern. Tapping delete with nothing chosen
 * gives the prompt toast; the test then chooses rows, taps delete again after the throttle and
 * confirms in the popup. Finally it waits until the server list no longer holds the goods or store
 * id.
 */
package com.priretia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.pelsania.module_goods.activity.StoreActivity;
import com.priretia.user.activity.UserWebviewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The favourites, followed stores and frequent-purchase list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class CollectionsTest {

    /**
     * Seeded favourite that is still on sale; its row is the one tapped in most tests.
     */
    private static final String JUICE = "果园鲜榨橙汁 1L*6瓶";
    /**
     * Seeded favourite that is no longer sold, removed when the expired goods are cleared.
     */
    private static final String NUTS = "每日坚果礼盒 750g";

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
        UserTests.freshServer(TestApp.MOBILE);
    }

    private static String page(String path) {
        // Requests the first page of ten and returns the reply's context as raw JSON text, so
        // callers check it with substring matches on ids and fields.
        return TestApp.authed("POST", path, "{\"pageNum\":0,\"pageSize\":10}").get("context").toString();
    }

    private static Activity openCollections() {
        Activity collections = TestApp.open("/user/Collections");
        // The juice row appearing means the favourites reply has been bound; settle then lets the
        // remaining work finish.
        UserTests.waitForText(collections, JUICE);
        TestApp.settle();
        return collections;
    }

    @Test
    public void favouritesListWithTheirCountAndTheCartBadge() {
        Activity collections = openCollections();
        String texts = Screens.texts(collections);
        // The heading carries the favourite count, two with the seeded data.
        assertTrue(texts, texts.contains("商品收藏 (2)"));
        assertTrue(texts.contains(NUTS));
        // one of them is no longer sold
        TestApp.waitFor(() -> collections.findViewById(R.id.btn_clear_collections).getVisibility() == View.VISIBLE);
        // This badge follows the cart count: one with the seeded cart, two after the add in
        // addAFavouriteToTheCart.
        TestApp.waitFor(() -> TestApp.texts(collections.findViewById(R.id.fcv_collections)).contains("1"));
    }

    @Test
    public void addAFavouriteToTheCart() {
        Activity collections = openCollections();
        Screens.click(UserTests.rowWith(collections, R.id.recyclerView_collections, JUICE), R.id.iv_add_goods);
        // The seeded cart holds one line, so a count of two means the juice was added.
        TestApp.waitFor(() -> TestApp.cartCount() == 2);
        TestApp.waitFor(() -> TestApp.texts(collections.findViewById(R.id.fcv_collections)).contains("2"));
        // a second add adds one more to the count in the cart
        Screens.pastThrottle();
        Screens.click(UserTests.rowWith(collections, R.id.recyclerView_collections, JUICE), R.id.iv_add_goods);
        // Reads the result back from the server's favourites list, where the juice's buyCount must
        // reach 2.
        TestApp.waitFor(() -> page("/goods/goodsFollows").contains("\"buyCount\":2"));
    }

    @Test
    public void tappingAFavouriteOpensItsDetailPage() {
        Activity collections = openCollections();
        UserTests.rowWith(collections, R.id.recyclerView_collections, JUICE).performClick();
        Intent detail = TestApp.nextIntent();
        assertEquals(UserWebviewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives a tag, the goods id and the name of the source screen; the
        // frequent-purchase list sends the same goods id and source extras with its own source
        // name.
        assertEquals(3001001, detail.getIntExtra("tag", 0));
        assertEquals("s0031", detail.getStringExtra("goodsInfoId"));
        assertEquals("商品收藏", detail.getStringExtra("source"));
    }

    @Test
    public void removeSelectedFavourites() {
        Activity collections = openCollections();
        Screens.clickText(collections, "编辑");
        Screens.click(collections, R.id.btn_delete_collections);
        // Tapping delete before choosing any row only shows this toast and opens no popup.
        assertEquals("请选择删除的商品", UserTests.toast());
        Screens.click(UserTests.rowWith(collections, R.id.recyclerView_collections, JUICE), R.id.ib_check_goods);
        Screens.pastThrottle();
        Screens.click(collections, R.id.btn_delete_collections);
        assertTrue(Screens.texts(collections).contains("确认要删除收藏商品吗？"));
        // The popup's confirm button is looked up from the window's decor view, as in every popup
        // in these tests.
        Screens.click(collections.getWindow().getDecorView(), R.id.tv_confirm_popup_hint);
        // The heading drops to one on screen before the server list is checked.
        assertTrue(Screens.texts(collections).contains("商品收藏 (1)"));
        TestApp.waitFor(() -> !page("/goods/goodsFollows").contains("s0031"));
        // Only the chosen row is removed; the expired favourite stays on the server.
        assertTrue(page("/goods/goodsFollows").contains("s0051"));
    }

    @Test
    public void clearTheFavouritesNoLongerSold() {
        Activity collections = openCollections();
        Screens.click(collections, R.id.btn_clear_collections);
        assertTrue(Screens.texts(collections).contains("确认要清空失效商品吗？"));
        Screens.click(collections.getWindow().getDecorView(), R.id.tv_confirm_popup_hint);
        TestApp.waitFor(() -> !Screens.texts(collections).contains(NUTS));
        TestApp.waitFor(() -> collections.findViewById(R.id.btn_clear_collections).getVisibility() == View.GONE);
        assertFalse(page("/goods/goodsFollows").contains("s0051"));
    }

    @Test
    public void followedStoresListOpenAndUnfollow() {
        Activity stores = TestApp.open("/user/ConcernedStore");
        UserTests.waitForText(stores, "绿源食品专营店");
        assertTrue(Screens.texts(stores).contains("店铺关注 (1)"));
        UserTests.rowWith(stores, R.id.recyclerView_concerned_store, "绿源食品专营店").performClick();
        TestApp.idle();
        Intent store = TestApp.nextIntent();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // storeId is read as a long extra, so a long default must be passed.
        assertEquals(1002L, store.getLongExtra("storeId", 0));

        Screens.clickText(stores, "编辑");
        Screens.click(stores, R.id.btn_delete_concerned_store);
        assertEquals("请选择需要取消关注的店铺", UserTests.toast());
        // Check-all selects every followed store, so the single seeded store is the one
        // unfollowed.
        Screens.click(stores, R.id.tv_check_all_concerned_store);
        Screens.pastThrottle();
        Screens.click(stores, R.id.btn_delete_concerned_store);
        assertTrue(Screens.texts(stores).contains("确定要取消关注所选店铺吗？"));
        Screens.click(stores.getWindow().getDecorView(), R.id.tv_confirm_popup_hint);
        TestApp.waitFor(() -> !page("/store/storeFollows").contains("1002"));
    }

    @Test
    public void frequentListAddToCartOpenAndDelete() {
        Activity list = TestApp.open("/user/DetailedList");
        UserTests.waitForText(list, "洁净家洗衣液3kg 薰衣草");
        assertTrue(Screens.texts(list).contains("清泉天然饮用水 550ml*24瓶"));
        Screens.click(UserTests.rowWith(list, R.id.recyclerView_detailed_list, "清泉天然饮用水 550ml*24瓶"), R.id.iv_add_goods);
        // Same seeded cart as in the favourites tests, so the count goes from one to two.
        TestApp.waitFor(() -> TestApp.cartCount() == 2);

        UserTests.rowWith(list, R.id.recyclerView_detailed_list, "清泉天然饮用水 550ml*24瓶").performClick();
        Intent detail = TestApp.nextIntent();
        assertEquals("s0011", detail.getStringExtra("goodsInfoId"));
        assertEquals("常购清单", detail.getStringExtra("source"));

        Screens.click(list, R.id.tv_modify_detailed_list_titlebar_right);
        Screens.click(list, R.id.btn_delete_detailed_list);
        assertEquals("请选择删除的商品", UserTests.toast());
        Screens.click(UserTests.rowWith(list, R.id.recyclerView_detailed_list, "清泉天然饮用水 550ml*24瓶"), R.id.ib_check_goods);
        Screens.pastThrottle();
        Screens.click(list, R.id.btn_delete_detailed_list);
        assertTrue(Screens.texts(list).contains("确认要删除商品吗？"));
        Screens.click(list.getWindow().getDecorView(), R.id.tv_confirm_popup_hint);
        // Waits on the server first, then checks that the row has also left the screen.
        TestApp.waitFor(() -> !page("/purchaseRecord/page").contains("s0011"));
        assertFalse(Screens.texts(list).contains("清泉天然饮用水 550ml*24瓶"));
    }

    @Test
    public void clearTheFrequentList() {
        Activity list = TestApp.open("/user/DetailedList");
        UserTests.waitForText(list, "洁净家洗衣液3kg 薰衣草");
        Screens.click(list, R.id.tv_clear_detailed_list_titlebar_right);
        assertTrue(Screens.texts(list).contains("确认要清空全部商品吗？"));
        Screens.click(list.getWindow().getDecorView(), R.id.tv_confirm_popup_hint);
        UserTests.waitForText(list, "您还没有常购清单哦");
        // The goods ids used in these tests all begin with s00, so no match means no goods are
        // left in the list on the server.
        assertFalse(page("/purchaseRecord/page").contains("s00"));
    }
}
