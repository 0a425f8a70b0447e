/*
 * Drives the app's 我的 tab under Robolectric against a local HTTP server that the class starts once
 * and stops at the end, with each test first resetting server state for the test mobile number.
 * Tests reach the tab through openMe, which launches the main activity, taps the tab and waits for
 * the customer name, so later assertions read a loaded header. Helpers either seed server state
 * with authenticated calls (placeUnpaidOrder) or read rows of the tool menu and the
 * recommended-goods grid. Navigation checks take the next started Intent from TestApp rather than
 * opening the target screens.
 */
package com.priretia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.activity.AddressActivity;
import com.priretia.user.activity.CollectionsActivity;
import com.priretia.user.activity.ConcernedStoreActivity;
import com.priretia.user.activity.DetailedListActivity;
import com.priretia.user.activity.MessageActivity;
import com.priretia.user.activity.SetActivity;
import com.priretia.user.activity.UserWebviewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 我的 tab of the main screen: MeFragment with its header (MeFragmentHeaderView2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class MeTest {

    /**
     * Runs once for the whole class; per-test state is prepared by login() instead.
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
        // Runs before every test with the seeded mobile number; noUnreadMessagesNoDot relies on
        // it, since it expects no orders although meShowsTheCustomerOrderCountsAndUnreadMessages
        // places one.
        UserTests.freshServer(TestApp.MOBILE);
    }

    /** Opens the main screen from the launcher and picks its 我的 tab. */
    private static Activity openMe() {
        Activity main = TestApp.launch();
        Screens.clickText(main, "我的");
        // Waiting for the customer name means the header data has arrived; settle() then lets the
        // remaining layout and requests finish before callers read views.
        UserTests.waitForText(main, "上海鸿运商贸有限公司");
        TestApp.settle();
        return main;
    }

    private static void placeUnpaidOrder() {
        // Three authenticated calls in order: add two of s0011 to the cart, confirm a trade with
        // the same items, then commit it to address addr001. The commit reply must carry the trade
        // id K-000000, which holds only if the server starts without orders.
        TestApp.authed("POST", "/site/purchase/", "{\"goodsInfoId\":\"s0011\",\"goodsNum\":2}");
        TestApp.authed("PUT", "/trade/confirm", "{\"tradeItems\":[{\"skuId\":\"s0011\",\"num\":2}],\"tradeMarketingList\":[]}");
        String commit = TestApp.authed("POST", "/trade/commit", "{\"consigneeId\":\"addr001\",\"storeCommitInfoList\":[]}").toString();
        assertTrue(commit, commit.contains("K-000000"));
    }

    private static String orderCount(Activity main, int index) {
        // Row 0 of the menu is not a counted tool, so index is shifted by one: index 0 reads row 1
        // (待付款, the same row noUnreadMessagesNoDot reads) and index 1 reads row 2.
        View tool = Screens.row(main, R.id.recyclerView_menu_me, index + 1);
        return ((TextView) tool.findViewById(R.id.tv_num_message_textview)).getText().toString();
    }

    private static Intent tap(Activity main, String text) {
        // Returns the Intent the tap started without launching it, so a test can check the target
        // class and extras.
        Screens.clickText(main, text);
        return TestApp.nextIntent();
    }

    @Test
    public void meShowsTheCustomerOrderCountsAndUnreadMessages() {
        // The order is placed before the tab opens so the first load of the counts already
        // includes it.
        placeUnpaidOrder();
        Activity main = openMe();
        String texts = Screens.texts(main);
        assertTrue(texts.contains("13800000001"));
        for (String tool : new String[]{"我的订单", "待付款", "待发货", "待收货", "退换货", "积分", "优惠券", "我的收藏", "关注店铺", "常购清单", "地址管理"}) {
            assertTrue(tool, texts.contains(tool));
        }
        // Counts load asynchronously after the tab opens, so the test polls for the first count
        // before reading the second directly.
        TestApp.waitFor(() -> "1".equals(orderCount(main, 0)));
        // an unpaid order in audit also counts as waiting to ship
        assertEquals("1", orderCount(main, 1));
        // The dot shows only after the unread check returns, hence the wait instead of a direct
        // assertion.
        TestApp.waitFor(() -> main.findViewById(R.id.iv_unread_message_me).getVisibility() == View.VISIBLE);
        // Opening the tab writes the customer name and POS QR code into the pelsania preferences;
        // they are read back from there.
        assertEquals("上海鸿运商贸有限公司", SPUtils.getInstance("pelsania").getString("customerName"));
        assertEquals("https://img.mall.example/pos/c001.png", SPUtils.getInstance("pelsania").getString("posQRCode"));
    }

    @Test
    public void noUnreadMessagesNoDot() {
        // Marking both seeded messages read before the tab opens means its unread check finds
        // none, so the dot must end GONE.
        TestApp.authed("POST", "/message-read/add", "{\"messageIds\":\"msg001,msg002\"}");
        Activity main = openMe();
        TestApp.waitFor(() -> main.findViewById(R.id.iv_unread_message_me).getVisibility() == View.GONE);
        // no orders: no count on 待付款
        assertTrue(Screens.row(main, R.id.recyclerView_menu_me, 1).findViewById(R.id.tv_num_message_textview).getVisibility() != View.VISIBLE);
    }

    @Test
    public void messageAndSettingButtonsOpenTheirScreens() {
        Activity main = openMe();
        // Each click is followed at once by nextIntent, so the first click's intent is never
        // mistaken for the second's.
        Screens.click(main, R.id.iv_message_me);
        assertEquals(MessageActivity.class.getName(), TestApp.nextIntent().getComponent().getClassName());
        Screens.click(main, R.id.iv_setting_me);
        assertEquals(SetActivity.class.getName(), TestApp.nextIntent().getComponent().getClassName());
    }

    /** The row of the recommended goods grid that shows name. */
    private static View recommendedRow(Activity main, String name) {
        View text = Screens.withText(main.findViewById(R.id.coordinator_me), name);
        View row = text;
        // Climbs from the matched text view until its parent is a RecyclerView, which leaves the
        // grid row itself; the row's add button and click handler are what the tests use. The
        // search is limited to coordinator_me, the tab's content.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void recommendedGoodsOpenAndGoToTheCart() {
        Activity main = openMe();
        View water = recommendedRow(main, "清泉桶装饮用水18.9L");
        // The add button is found inside the row rather than by text, since every row has one.
        water.findViewById(R.id.iv_add_recommend).performClick();
        UserTests.waitForText(main, "已加入购物车");
        // The cart is read back from the server to confirm s0021 is in it, not only that the toast
        // appeared.
        assertTrue(TestApp.authed("POST", "/site/purchases/", "{}").toString().contains("s0021"));

        water.performClick();
        // idle() lets the click's posted work run before the intent is taken.
        TestApp.idle();
        Intent detail = TestApp.nextIntent();
        assertEquals(UserWebviewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page is a web view chosen by the tag extra; the test pins the tag, the goods
        // id and the source label together.
        assertEquals(3001001, detail.getIntExtra("tag", 0));
        assertEquals("s0021", detail.getStringExtra("goodsInfoId"));
        assertEquals("我的推荐", detail.getStringExtra("source"));
    }

    @Test
    public void addingOneOfAGoodsSoldByTwoIsRefused() {
        Activity main = openMe();
        recommendedRow(main, "香脆坊苏打饼干 400g").findViewById(R.id.iv_add_recommend).performClick();
        // The biscuit is ordered in steps of two, so adding one is refused with a toast, and the
        // success message must appear nowhere in the window.
        TestApp.waitFor(() -> "该商品2袋起订".equals(UserTests.toast()));
        assertTrue(Screens.withText(main.getWindow().getDecorView(), "已加入购物车") == null);
    }

    @Test
    public void headerLinksAndToolsOpenTheirPages() {
        Activity main = openMe();
        // Header links open pages told apart only by their tag extra, so these checks read the tag
        // and not the class.
        Screens.click(main, R.id.ll_points_me);
        assertEquals(1001005, TestApp.nextIntent().getIntExtra("tag", 0));
        Screens.click(main, R.id.ll_level_me);
        assertEquals(1001021, TestApp.nextIntent().getIntExtra("tag", 0));

        assertEquals(CollectionsActivity.class.getName(), tap(main, "我的收藏").getComponent().getClassName());
        assertEquals(ConcernedStoreActivity.class.getName(), tap(main, "关注店铺").getComponent().getClassName());
        assertEquals(DetailedListActivity.class.getName(), tap(main, "常购清单").getComponent().getClassName());
        assertEquals(AddressActivity.class.getName(), tap(main, "地址管理").getComponent().getClassName());
        assertEquals(1001003, tap(main, "优惠券").getIntExtra("tag", 0));
        assertEquals(1001009, tap(main, "客服").getIntExtra("tag", 0));
        // Order entries open MyOrderActivity with a position extra: 待付款 opens tab 1 and 查看全部订单 tab
        // 0, the same tab order OrderTabsTest checks.
        Intent unpaid = tap(main, "待付款");
        assertEquals("com.priretia.user.activity.MyOrderActivity", unpaid.getComponent().getClassName());
        assertEquals(1, unpaid.getIntExtra("position", -1));
        assertEquals(0, tap(main, "查看全部订单").getIntExtra("position", -1));
        // the customer has a POS page: its online store entry is shown
        Intent shop = tap(main, "网上店铺");
        assertEquals(1001016, shop.getIntExtra("tag", 0));
        assertTrue(shop.getStringExtra("ybUrl").startsWith("http"));
    }
}
