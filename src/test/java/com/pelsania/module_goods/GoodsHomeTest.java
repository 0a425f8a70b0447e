/*
 * Checks the web-based home goods page, the web goods list and the native category screens. The
 * home and category fragments are built from their routes and placed in the test host, while the
 * goods list opens as its own screen. Web pages are checked through the bridge. Page calls the app
 * sent are read back, and handler calls are delivered as if the page made them. After each call
 * the test asserts the next intent, the last loaded url, or a recorded EventBus code.
 */
package com.pelsania.module_goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.priretia.base.bean.Cate;
import com.priretia.base.eventbus.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Home tab (H5 goods page and its bridge handlers), the H5 goods list, categories and child categories. */
@RunWith(RobolectricTestRunner.class)
public class GoodsHomeTest {

    /**
     * Codes of every Event posted while this instance is registered. The list is fresh per test
     * because JUnit makes a new instance for each test.
     */
    private final List<Integer> events = new ArrayList<>();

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
        // Registered per test and unregistered after it, so only the current instance collects
        // events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getCode());
    }

    /**
     * The web view inside the hosted home fragment.
     */
    private static BridgeWebView home(Activity host) {
        return (BridgeWebView) host.findViewById(R.id.wv_goods);
    }

    /**
     * Hosts the category fragment and waits until the second top-level category name shows, which
     * means the category tree has loaded.
     */
    private static Activity categories() {
        Activity host = GoodsTests.host(GoodsTests.fragment("/Goods/Category"));
        TestApp.waitFor(() -> Screens.texts(host).contains("日用百货"));
        return host;
    }

    @Test
    public void homeLoadsTheGoodsPageAndSendsBaseInfo() {
        Activity host = GoodsTests.host(GoodsTests.fragment("/Goods/Goods"));
        BridgeWebView web = home(host);
        // Hosting the fragment loads this url into its web view.
        assertEquals("https://m.mall.example/goodsList", Shadows.shadowOf(web).getLastLoadedUrl());
        List<String> names = new ArrayList<>();
        // Collects the names of handlers the app called on the page; BaseInfo and searchGoodsList
        // must both be among them.
        for (BridgeWebView.PageCall call : web.getPageCalls()) {
            names.add(call.handlerName);
        }
        assertTrue(names.contains("BaseInfo"));
        assertTrue(names.contains("searchGoodsList"));
    }

    @Test
    public void homeGoodsDetailOpensTheH5Detail() {
        BridgeWebView web = home(GoodsTests.host(GoodsTests.fragment("/Goods/Goods")));
        // The page passes the goods info id in href, and it arrives as the goodsInfoId extra of
        // the web detail screen.
        assertTrue(web.deliverHandlerCall("goGoodsDetail", "{\"href\":\"s0031\"}", null));
        Intent next = TestApp.nextIntent();
        assertEquals("com.priretia.user.activity.UserWebviewActivity", Screens.target(next));
        assertEquals(3001001, next.getIntExtra("tag", 0));
        assertEquals("s0031", next.getStringExtra("goodsInfoId"));
    }

    @Test
    public void homeAddCartAsksTheCartToRefresh() {
        BridgeWebView web = home(GoodsTests.host(GoodsTests.fragment("/Goods/Goods")));
        // No screen opens here; the handler only posts an event, which onEvent records.
        web.deliverHandlerCall("addCart", "{}", null);
        assertTrue(events.contains(11110001));
    }

    @Test
    public void homeSearchCartAndCancelSearch() {
        BridgeWebView web = home(GoodsTests.host(GoodsTests.fragment("/Goods/Goods")));
        web.deliverHandlerCall("goSearch", "", null);
        Intent next = TestApp.nextIntent();
        assertEquals(2001001, next.getIntExtra("tag", 0));
        web.deliverHandlerCall("goPurchaseOrder", "", null);
        assertEquals("com.pelsania.module_car.activity.ShoppingCartActivity", Screens.target(TestApp.nextIntent()));
        // Moves the web view off the list page first, so cancelSearch has to bring the list url
        // back.
        web.loadUrl("https://m.mall.example/search");
        web.deliverHandlerCall("cancelSearch", "", null);
        assertEquals("https://m.mall.example/goodsList", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void h5GoodsListSearchesByKeywordAndOpensGoods() {
        Activity screen = TestApp.open(ARouter.getInstance().build("/goodsInfo/GoodsList").withString("keyword", "坚果"));
        BridgeWebView web = (BridgeWebView) screen.findViewById(R.id.wv_goods_list);
        boolean searched = false;
        for (BridgeWebView.PageCall call : web.getPageCalls()) {
            // Passes only if some call to searchGoodsByKeyword carries the keyword given in the
            // route.
            searched |= call.handlerName.equals("searchGoodsByKeyword") && call.data.contains("坚果");
        }
        assertTrue(searched);
        web.deliverHandlerCall("goGoodsDetail", "{\"href\":\"s0051\"}", null);
        Intent next = TestApp.nextIntent();
        assertEquals(3001001, next.getIntExtra("tag", 0));
        assertEquals("s0051", next.getStringExtra("goodsInfoId"));
        // Unlike the home page, the list also says where the detail was opened from.
        assertEquals("商品列表", next.getStringExtra("source"));
        web.deliverHandlerCall("goSearch", "", null);
        assertEquals(2001001, TestApp.nextIntent().getIntExtra("tag", 0));
        // On this screen goSearch also finishes the list after starting search.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void categoriesShowTopLevelsWithGoodsAndTheirChildren() {
        Activity host = categories();
        String shown = Screens.texts(host);
        assertTrue(shown.contains("食品饮料"));
        assertTrue(shown.contains("饮料"));
        assertTrue(shown.contains("饮用水"));
    }

    @Test
    public void leftListAndPagerStayInStep() {
        Activity host = categories();
        ViewPager pager = host.findViewById(R.id.vp_right_category);
        // Clicking the second left item moves the pager to page 1 and shows that category's
        // children.
        Screens.clickText(host, "日用百货");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Screens.texts(host).contains("洗衣液"));
        // the empty child category 纸品 (抽纸 has no goods) is left out
        assertFalse(Screens.texts(host).contains("纸品"));
        // The other direction: paging back to 0 must move the selection in the left list once
        // pending work has run.
        pager.setCurrentItem(0);
        TestApp.idle();
        List<?> left = ((BaseQuickAdapter<?, ?>) ((RecyclerView) host.findViewById(R.id.recyclerView_left_category)).getAdapter()).getData();
        assertTrue(((Cate) left.get(0)).isSelected());
        assertFalse(((Cate) left.get(1)).isSelected());
    }

    @Test
    public void childCategoryOpensItsGoodsAndSearchOpensSearch() {
        Activity host = categories();
        // A third-level category opens the native goods list with its id and name.
        Screens.clickText(host, "果汁");
        Intent next = TestApp.nextIntent();
        assertEquals("com.pelsania.module_goods.activity.GoodsListActivity2", Screens.target(next));
        assertEquals("112", next.getStringExtra("cateId"));
        assertEquals("果汁", next.getStringExtra("cateName"));
        // A second-level category also opens a list, with its own id 11.
        Screens.clickText(host, "饮料");
        assertEquals("11", TestApp.nextIntent().getStringExtra("cateId"));
        Screens.click(host, R.id.ll_search_category);
        assertEquals("com.priretia.home.activity.SearchActivity", Screens.target(TestApp.nextIntent()));
    }
}
