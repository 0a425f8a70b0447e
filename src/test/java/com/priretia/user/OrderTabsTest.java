/*
 * Tests the MyOrder screen, a ViewPager of five order lists opened by route with a position extra
 * that picks the starting tab. Trades are created and advanced over HTTP through OrderTestSupport.
 * Each page's RecyclerView is reached through the pager adapter and read as order ids from its
 * BaseQuickAdapter data, so assertions compare ids, not row text. openAt waits until the wanted
 * order is on its tab, because lists fill asynchronously. Row actions (pay, cancel, receipt,
 * logistics, refund) are then clicked inside a row and checked by the intent, toast or flowState
 * they produce.
 */
package com.priretia.user;

import static com.example.mid.testing.Screens.click;
import static com.example.mid.testing.Screens.texts;
import static com.example.mid.testing.TestApp.nextIntent;
import static com.priretia.user.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.mid.testing.TestApp;
import com.priretia.base.bean.Order;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** /user/MyOrder: the five order tabs and the jobs of their rows. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabsTest {

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    @Before
    public void signIn() {
        login();
    }

    private static View list(Activity screen, int tab) {
        // The list is looked up again on every call rather than kept, so polling in waitFor always
        // sees the current adapter.
        return OrderTestSupport.pageList(screen, R.id.vp_my_order, tab, R.id.recyclerView_my_order);
    }

    private static List<String> ids(View list) {
        List<String> ids = new ArrayList<>();
        // Reads the adapter's data, not the views, so rows scrolled off screen still count.
        for (Order order : OrderTestSupport.<Order>data(list)) {
            ids.add(order.getId());
        }
        return ids;
    }

    /** Opens the tab and waits until its list shows the order (newest first). */
    private static Activity openAt(int tab, String tid) {
        Activity screen = open("/user/MyOrder", "position", tab);
        // Polls because the tab's list loads after the screen opens; the order must be in the
        // adapter's data, not just on screen.
        TestApp.waitFor(() -> ids(list(screen, tab)).contains(tid));
        return screen;
    }

    @Test
    public void eachTabListsTheOrdersOfItsStateAndThePositionExtraPicksTheTab() {
        // Four trades in four states: unpaid, paid, shipped, and one shipped and then received
        // over HTTP so that it completes.
        String unpaid = newOrder("s0011", 1);
        String paid = paidOrder("s0021", 1);
        String shipped = shippedOrder("s0041", 2);
        String done = shippedOrder("s0012", 1);
        call("GET", "/trade/receive/" + done, null);

        Activity screen = openAt(1, unpaid);
        ViewPager pager = screen.findViewById(R.id.vp_my_order);
        // A position extra of 1 must leave the pager on tab 1 from the start.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(screen).contains("待付款"));
        // A paid trade no longer waits for payment, so tab 1 leaves it out.
        assertFalse(ids(list(screen, 1)).contains(paid));
        // tab 2 filters on AUDIT only: unpaid and paid orders both wait for shipping
        TestApp.waitFor(() -> ids(list(screen, 2)).contains(paid));
        assertTrue(ids(list(screen, 2)).contains(unpaid));
        assertFalse(ids(list(screen, 2)).contains(shipped));

        pager.setCurrentItem(3);
        TestApp.waitFor(() -> ids(list(screen, 3)).contains(shipped));
        // filter keeps only those of the given ids that the tab holds, so an empty result means no
        // trade of another state leaked in, whatever other orders the tab lists.
        assertEquals(List.of(), filter(ids(list(screen, 3)), unpaid, paid, done));
        pager.setCurrentItem(4);
        TestApp.waitFor(() -> ids(list(screen, 4)).contains(done));
        assertEquals(List.of(), filter(ids(list(screen, 4)), unpaid, paid, shipped));
        pager.setCurrentItem(0);
        // Tab 0 lists every state, so all four ids must appear together.
        TestApp.waitFor(() -> ids(list(screen, 0)).containsAll(List.of(unpaid, paid, shipped, done)));
    }

    /**
     * Keeps wanted ids in the order they are passed, not the list's order; for ids [a, b] and
     * wanted (b, c) the result is [b].
     */
    private static List<String> filter(List<String> ids, String... wanted) {
        List<String> out = new ArrayList<>();
        for (String id : wanted) {
            if (ids.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    @Test
    public void turningToATabReloadsIt() {
        Activity screen = openAt(0, newOrder("s0011", 1));
        // Created after the screen loaded its pages; the assertFalse shows tab 1 was filled before
        // this order existed, so only switching to tab 1 can make it appear.
        String later = newOrder("s0021", 1);
        assertFalse(ids(list(screen, 1)).contains(later));
        ((ViewPager) screen.findViewById(R.id.vp_my_order)).setCurrentItem(1);
        TestApp.waitFor(() -> ids(list(screen, 1)).contains(later));
    }

    @Test
    public void tappingARowOpensTheOrderDetails() {
        String tid = newOrder("s0011", 1);
        Activity screen = openAt(1, tid);
        // Row 0 is tid, since the list shows newest first and tid was created last; row() skips
        // header views.
        click(row(list(screen, 1), 0));
        Intent next = nextIntent();
        assertEquals("com.priretia.user.activity.OrderDetailsActivity", next.getComponent().getClassName());
        assertEquals(tid, next.getStringExtra("orderId"));
    }

    @Test
    public void cancellingInTheDetailsDropsTheRowFromItsTab() {
        String tid = newOrder("s0011", 1);
        Activity screen = openAt(1, tid);
        click(row(list(screen, 1), 0));
        // startNext launches the queued details intent as a real activity, so its cancel runs
        // against the same server and event bus the list listens to.
        Activity details = TestApp.startNext();
        TestApp.waitFor(() -> texts(details).contains("待付款"));
        click(details.findViewById(R.id.bottomView_order_details).findViewById(R.id.btn_cancel_order_details));
        confirmPopup(details, "确定要取消订单吗？");
        // The list is never reopened here; it drops the row on the event the details screen sends
        // after cancelling.
        TestApp.waitFor(() -> !ids(list(screen, 1)).contains(tid));
    }

    @Test
    public void payingAnOnlineOrderOpensOrderPay() {
        String tid = newOrder("s0011", 1);
        Activity screen = openAt(1, tid);
        click(row(list(screen, 1), 0).findViewById(R.id.btn_pay_order_details));
        Intent next = nextIntent();
        assertEquals("com.pelsania.module_car.activity.OrderPayActivity", next.getComponent().getClassName());
        assertEquals(tid, next.getStringExtra("tradeId"));
        // Only the list's pay intent is checked for fromRouterName; the details screen's pay
        // intent is checked without it.
        assertEquals("MyOrderFragment", next.getStringExtra("fromRouterName"));
    }

    @Test
    public void cancellingAnOrderAsksThenVoidsItAndDropsTheRow() {
        String tid = newOrder("s0011", 1);
        Activity screen = openAt(1, tid);
        click(row(list(screen, 1), 0).findViewById(R.id.btn_cancel_order_details));
        confirmPopup(screen, "确定要取消订单吗？");
        TestApp.waitFor(() -> ShadowToast.showedToast("取消成功"));
        assertEquals("VOID", flowState(tid));
        // By the time the server reports VOID the row is already gone, without the test reloading
        // the list.
        assertFalse(ids(list(screen, 1)).contains(tid));
    }

    @Test
    public void confirmingReceiptCompletesTheOrder() {
        String tid = shippedOrder("s0011", 1);
        Activity screen = openAt(3, tid);
        click(row(list(screen, 3), 0).findViewById(R.id.btn_received_order_details));
        confirmPopup(screen, "确认已收到全部货品");
        TestApp.waitFor(() -> ShadowToast.showedToast("收货成功"));
        assertEquals("COMPLETED", flowState(tid));
        // After receipt the row leaves tab 3, since a completed trade is no longer shown as
        // shipped.
        assertFalse(ids(list(screen, 3)).contains(tid));
    }

    @Test
    public void logisticsOpensTheDeliveryRecords() {
        String tid = shippedOrder("s0011", 1);
        Activity screen = openAt(3, tid);
        click(row(list(screen, 3), 0).findViewById(R.id.btn_logistics_order_details));
        Intent next = nextIntent();
        assertEquals("com.priretia.user.activity.DeliveryActivity", next.getComponent().getClassName());
        assertEquals(tid, next.getStringExtra("tradeId"));
    }

    @Test
    public void refundOfAPaidOrderOpensTheReturnGoodsChoice() {
        String tid = paidOrder("s0011", 1);
        Activity screen = openAt(2, tid);
        click(row(list(screen, 2), 0).findViewById(R.id.btn_refund_order_details));
        Intent next = TestApp.waitForNext();
        assertEquals("com.priretia.user.activity.ReturnGoodsActivity", next.getComponent().getClassName());
        assertEquals(tid, next.getStringExtra("tid"));
        // A paid but unshipped trade opens the return screen with type 0.
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void refundIsRefusedWhileAnotherReturnOfTheOrderIsOpen() {
        // Two units are bought and one is returned, so goods remain to return; the refusal
        // therefore comes from the open return, not from an empty order.
        String tid = paidOrder("s0011", 2);
        Activity screen = openAt(2, tid);
        newReturn(tid, "s0011", 1);
        // the row was loaded before the return was filed, so it still offers the refund
        click(row(list(screen, 2), 0).findViewById(R.id.btn_refund_order_details));
        TestApp.waitFor(() -> ShadowToast.showedToast("该订单关联了处理中的退单，不可再次申请"));
        assertEquals(null, nextIntent());
    }
}
