/*
 * Drives the goods search result screen and a category's goods list through ARouter routes under
 * Robolectric, against the server that TestApp starts once per class and signs into before each
 * test. Two helpers open the screens: result for a keyword, and cateList for a fixed category,
 * which returns only once a known item is drawn so later taps find their views. Each test then
 * taps views through Screens and checks the text on screen, the cart count read back from the
 * server, or the Intent that TestApp.nextIntent returns for the next screen.
 */
package com.pelsania.module_goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search results (goods and store tabs), the goods list of a category, sort, filter and add to cart from the list. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest {

    /**
     * One server serves every test of the class until stop runs, so data such as the cart carries
     * over; the cart tests compare against the count read at their own start rather than a fixed
     * number.
     */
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
     * Passes the keyword as a String extra and lets pending work settle before the caller reads
     * text; the brand filter test passes an empty keyword to get an unfiltered list.
     */
    private static Activity result(String keyword) {
        Activity screen = TestApp.open(ARouter.getInstance().build("/goodsInfo/SearchResult").withString("keyword", keyword));
        TestApp.settle();
        return screen;
    }

    /**
     * Category 111 is opened, and the helper waits until "清泉桶装饮用水18.9L" is among the screen's
     * texts so callers can tap it or the list items at once.
     */
    private static Activity cateList() {
        Activity screen = TestApp.open(ARouter.getInstance().build("/goodsInfo/GoodsList2")
                .withString("cateId", "111").withString("cateName", "饮用水"));
        TestApp.waitFor(() -> Screens.texts(screen).contains("清泉桶装饮用水18.9L"));
        return screen;
    }

    /**
     * The cast fails if the first view with this id is not a RecyclerView.
     */
    private static RecyclerView goodsList(Activity screen) {
        return (RecyclerView) Screens.first(screen, R.id.recyclerView_search_goods);
    }

    @Test
    public void searchResultShowsMatchingGoodsAndStoresInTwoTabs() {
        // The keyword matches one detergent and one store name, and the water item must be absent,
        // so the list is filtered and not the whole catalogue.
        Activity screen = result("洁净");
        String shown = Screens.texts(screen);
        assertTrue(shown.contains("商品"));
        assertTrue(shown.contains("店铺"));
        assertTrue(shown.contains("洁净家柠檬洗洁精1.5kg"));
        assertTrue(shown.contains("洁净日化专营店"));
        assertFalse(shown.contains("清泉天然饮用水"));
    }

    @Test
    public void storeTabShowsEmptyNoticeAndOpensATappedStore() {
        // A keyword that matches no store must show the store tab's empty notice.
        assertTrue(Screens.texts(result("不存在的店")).contains("老板，没有搜到相关商店～"));
        Activity screen = result("绿源");
        Screens.clickText(screen, "绿源食品专营店");
        Intent next = TestApp.nextIntent();
        assertEquals("com.pelsania.module_goods.activity.StoreActivity", Screens.target(next));
        // getLongExtra falls back to 0 when the extra is missing or not a long, so a wrongly typed
        // storeId fails here instead of passing silently.
        assertEquals(1002L, next.getLongExtra("storeId", 0));
    }

    @Test
    public void searchAgainOpensSearchWithTheKeywordAndCloses() {
        Activity screen = result("饮用水");
        // The search bar hands the current keyword back to SearchActivity and also finishes this
        // result screen, which isFinishing confirms.
        Screens.click(screen, R.id.ll_search_result);
        Intent next = TestApp.nextIntent();
        assertEquals("com.priretia.home.activity.SearchActivity", Screens.target(next));
        assertEquals("饮用水", next.getStringExtra("keyword"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tappingGoodsOpensItsH5Detail() {
        Activity screen = cateList();
        Screens.clickText(screen, "清泉桶装饮用水18.9L");
        Intent next = TestApp.nextIntent();
        assertEquals("com.priretia.user.activity.UserWebviewActivity", Screens.target(next));
        // The web view screen must receive the int extra tag 3001001 and the goods info id of the
        // tapped item, s0021.
        assertEquals(3001001, next.getIntExtra("tag", 0));
        assertEquals("s0021", next.getStringExtra("goodsInfoId"));
    }

    @Test
    public void sortByPriceLowToHighReordersTheListAndDefaultRestoresIt() throws InterruptedException {
        Activity screen = cateList();
        String before = Screens.texts(goodsList(screen));
        // In the default order 清泉天然饮用水 comes first; sorting by price low to high must swap the two
        // items.
        assertTrue(before.indexOf("清泉天然饮用水") < before.indexOf("清泉桶装饮用水"));
        Screens.click(screen, R.id.ll_sort_search_goods);
        Screens.clickText(screen, "价格从低到高");
        // indexOf returns -1 for absent text, so the >= 0 guard stops an empty or half-drawn list
        // from passing as reordered.
        TestApp.waitFor(() -> {
            String shown = Screens.texts(goodsList(screen));
            return shown.indexOf("清泉桶装饮用水") >= 0 && shown.indexOf("清泉桶装饮用水") < shown.indexOf("清泉天然饮用水");
        });
        // 综合排序 (code 0) drops sortFlag: the default order is back
        Thread.sleep(600);
        Screens.click(screen, R.id.ll_sort_search_goods);
        // "综合排序" is looked up only inside the sort popup's list, so the tap cannot land on the
        // sort bar's own label of the same text.
        Screens.clickText(Screens.first(screen, R.id.recyclerView_sort), "综合排序");
        TestApp.waitFor(() -> {
            String shown = Screens.texts(goodsList(screen));
            return shown.indexOf("清泉天然饮用水") >= 0 && shown.indexOf("清泉天然饮用水") < shown.indexOf("清泉桶装饮用水");
        });
    }

    @Test
    public void filterByBrandSendsTheChosenBrandOnly() {
        Activity screen = result("");
        // 清泉天然饮用水 is in the unfiltered list, so its disappearance after confirming the filter
        // shows that the brand was applied.
        assertTrue(Screens.texts(goodsList(screen)).contains("清泉天然饮用水"));
        Screens.click(screen, R.id.ll_filtrate_search_goods);
        Screens.clickText(screen, "果园");
        Screens.click(Screens.first(screen, R.id.tv_confirm_goods_filter_popup));
        TestApp.waitFor(() -> !Screens.texts(goodsList(screen)).contains("清泉天然饮用水"));
        assertTrue(Screens.texts(goodsList(screen)).contains("果园鲜榨橙汁"));
    }

    @Test
    public void addFromTheListPutsTheGoodsInTheCartAndShowsTheBadge() {
        Activity screen = cateList();
        // Read from the server before the tap, so the check below is relative and does not depend
        // on what earlier tests left in the cart.
        int before = TestApp.cartCount();
        Screens.click(Screens.first(screen, R.id.iv_add_goods_item_grid));
        // The tap opens a buy popup, and the wait on the decor view lasts until its add button
        // exists.
        TestApp.waitFor(() -> Screens.all(screen.getWindow().getDecorView(), R.id.tv_add_popup_buy_goods).size() > 0);
        Screens.click(Screens.first(screen, R.id.tv_add_popup_buy_goods));
        TestApp.waitFor(() -> TestApp.cartCount() == before + 1);
        // The floating cart's badge must show the new count as text, for example 4 after a count
        // of 3.
        TestApp.waitFor(() -> Screens.texts(Screens.first(screen, R.id.fcv_search_goods)).contains(String.valueOf(before + 1)));
    }

    @Test
    public void buyPopupWarnsBelowTheMinimumAndPicksTheIntervalPrice() {
        Activity screen = cateList();
        // 清泉桶装饮用水 (second item) has interval prices: 1+ at 20, 10+ at 18
        Screens.click(Screens.all(screen.getWindow().getDecorView(), R.id.iv_add_goods_item_grid).get(1));
        TestApp.waitFor(() -> Screens.all(screen.getWindow().getDecorView(), R.id.addSubUtils_popup_buy_goods).size() > 0);
        ViewGroup stepper = (ViewGroup) Screens.first(screen, R.id.addSubUtils_popup_buy_goods);
        // The stepper's children are taken by position: 0 decreases, 1 shows the count, 2
        // increases.
        View sub = stepper.getChildAt(0);
        View add = stepper.getChildAt(2);
        // Decreasing from the starting quantity must raise the below-minimum toast instead of
        // lowering the count.
        Screens.click(sub);
        assertEquals("低于最小购买数", ShadowToast.getTextOfLatestToast());
        // Taps increase until the count text reads exactly "10", the first quantity of the lower
        // price tier.
        while (!"10".equals(((android.widget.TextView) stepper.getChildAt(1)).getText().toString())) {
            Screens.click(add);
        }
        String price = Screens.texts(Screens.first(screen, R.id.tv_interval_sale_price_popup_buy_goods));
        // At 10 the 10+ tier applies, so the price text holds 18; one decrease to 9 falls back to
        // the 1+ tier and 20. The price text is also the assert message.
        assertTrue(price, price.contains("18"));
        Screens.click(sub);
        price = Screens.texts(Screens.first(screen, R.id.tv_interval_sale_price_popup_buy_goods));
        assertTrue(price, price.contains("20"));
    }

    @Test
    public void gridListToggleAndSearchAgainInTheCategoryList() {
        Activity screen = cateList();
        // GridLayoutManager extends LinearLayoutManager, so after the toggle the test also
        // requires the manager to no longer be a grid.
        assertTrue(goodsList(screen).getLayoutManager() instanceof GridLayoutManager);
        Screens.click(screen, R.id.iv_change_goods_list);
        assertTrue(goodsList(screen).getLayoutManager() instanceof LinearLayoutManager
                && !(goodsList(screen).getLayoutManager() instanceof GridLayoutManager));
        // In the category list the search bar passes the category name 饮用水 as the keyword.
        Screens.click(screen, R.id.ll_search_goods_list);
        Intent next = TestApp.nextIntent();
        assertEquals("com.priretia.home.activity.SearchActivity", Screens.target(next));
        assertEquals("饮用水", next.getStringExtra("keyword"));
    }

    @Test
    public void floatingCartOpensTheCart() {
        Activity screen = cateList();
        Screens.click(screen, R.id.iv_cart_floating_cart);
        assertEquals("com.pelsania.module_car.activity.ShoppingCartActivity", Screens.target(TestApp.nextIntent()));
    }
}
