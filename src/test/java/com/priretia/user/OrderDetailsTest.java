/*
 * Tests the order details screen, opened by route with an orderId, on trades that OrderTestSupport
 * creates and moves between states over HTTP before the screen loads. Each test logs in and
 * registers an Events collector on the app's event bus, then unregisters it afterwards so no
 * subscriber outlives its test. The cancel and receipt tests check four things together: the
 * screen text, the toast, the collected event codes and the server's flowState. details() waits
 * for a given text, so assertions run only after the trade has loaded.
 */
package com.priretia.user;

import static com.example.mid.testing.Screens.click;
import static com.example.mid.testing.Screens.texts;
import static com.example.mid.testing.TestApp.nextIntent;
import static com.priretia.user.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.mid.testing.TestApp;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** /user/OrderDetails: one trade with its header, items, rows and action bar. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    /** Event codes the screen sent, for the order list to stay in sync. */
    public static class Events {
        /**
         * Duplicates are kept and order is that of delivery, so tests check membership with
         * contains rather than comparing whole lists.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(Event event) {
            codes.add(event.getCode());
        }
    }

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty collector.
     */
    private final Events events = new Events();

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
        // Must be paired with the unregister in quiet(), or the bus would keep delivering to the
        // collector of a finished test.
        EventBusUtil.register(events);
    }

    @After
    public void quiet() {
        EventBusUtil.unregister(events);
    }

    private static Activity details(String tid, String shows) {
        Activity screen = open("/user/OrderDetails", "orderId", tid);
        // Readiness is tied to content rather than a fixed delay: the trade id in the first test,
        // a state label in the others.
        TestApp.waitFor(() -> texts(screen).contains(shows));
        return screen;
    }

    private static View bar(Activity screen) {
        return screen.findViewById(R.id.bottomView_order_details);
    }

    @Test
    public void showsTheTradeWithConsigneeItemsAndRows() {
        String tid = newOrder("s0011", 2);
        // Passing the trade id as the awaited text also checks that the screen shows it.
        Activity screen = details(tid, tid);
        String shown = texts(screen);
        assertTrue(shown.contains("待付款"));
        assertTrue(shown.contains("张伟  13800000001"));
        assertTrue(shown.contains("清泉天然饮用水 550ml*24瓶"));
        assertTrue(shown.contains("在线支付"));
        assertTrue(shown.contains("应付金额"));
        // unpaid: pay and cancel only
        assertEquals(View.VISIBLE, bar(screen).findViewById(R.id.btn_pay_order_details).getVisibility());
        assertEquals(View.GONE, bar(screen).findViewById(R.id.btn_refund_order_details).getVisibility());
        assertEquals(View.GONE, bar(screen).findViewById(R.id.btn_received_order_details).getVisibility());
    }

    @Test
    public void payOpensOrderPayForTheTrade() {
        String tid = newOrder("s0011", 1);
        Activity screen = details(tid, "待付款");
        click(bar(screen).findViewById(R.id.btn_pay_order_details));
        Intent next = nextIntent();
        // The pay screen's class is not imported here, so it is compared by its name string.
        assertEquals("com.pelsania.module_car.activity.OrderPayActivity", next.getComponent().getClassName());
        assertEquals(tid, next.getStringExtra("tradeId"));
    }

    @Test
    public void cancelVoidsTheTradeAndTellsTheList() {
        String tid = newOrder("s0011", 1);
        Activity screen = details(tid, "待付款");
        click(bar(screen).findViewById(R.id.btn_cancel_order_details));
        // confirmPopup checks the prompt and taps confirm; without that step the cancel is never
        // sent.
        confirmPopup(screen, "确定要取消订单吗？");
        TestApp.waitFor(() -> texts(screen).contains("已作废"));
        assertTrue(ShadowToast.showedToast("取消成功"));
        assertTrue(texts(screen).contains("取消原因：用户取消"));
        // Besides the screen, the event bus and the server's flowState are checked, so a cancel
        // that changed only the view would fail.
        assertTrue(events.codes.contains(11110015));
        assertEquals("VOID", flowState(tid));
    }

    @Test
    public void confirmReceiptCompletesTheTradeAndTellsTheList() {
        String tid = shippedOrder("s0011", 1);
        Activity screen = details(tid, "已发货");
        click(bar(screen).findViewById(R.id.btn_received_order_details));
        confirmPopup(screen, "确认已收到全部货品");
        TestApp.waitFor(() -> texts(screen).contains("已完成"));
        assertTrue(ShadowToast.showedToast("收货成功"));
        assertTrue(events.codes.contains(11110017));
        assertEquals("COMPLETED", flowState(tid));
    }

    @Test
    public void refundOfACompletedTradeOpensReturnGoodsAsAReturn() {
        String tid = shippedOrder("s0011", 1);
        // Marking the trade received over HTTP moves it to 已完成 without going through the screen's
        // receipt flow.
        call("GET", "/trade/receive/" + tid, null);
        Activity screen = details(tid, "已完成");
        click(bar(screen).findViewById(R.id.btn_refund_order_details));
        // waitForNext is used because the refund button checks the trade with the server before
        // starting anything.
        Intent next = TestApp.waitForNext();
        assertEquals("com.priretia.user.activity.ReturnGoodsActivity", next.getComponent().getClassName());
        assertEquals(tid, next.getStringExtra("tid"));
        // A completed trade sends type 1, whereas OrderTabsTest expects 0 for a paid trade not yet
        // shipped.
        assertEquals(1, next.getIntExtra("type", -1));
    }

    @Test
    public void refundIsRefusedWhenNothingIsLeftToReturn() {
        String tid = paidOrder("s0011", 1);
        Activity screen = details(tid, "待发货");
        // the whole order is refunded meanwhile
        String rid = newReturn(tid, "s0011", 1);
        // The return is audited and then refunded through test endpoints while the screen still
        // shows the old state, so the refusal can only come from a server check made on tap.
        call("GET", "/__test/return/audit?rid=" + rid, null);
        call("GET", "/__test/return/refund?rid=" + rid, null);
        click(bar(screen).findViewById(R.id.btn_refund_order_details));
        TestApp.waitFor(() -> ShadowToast.showedToast("无可退商品"));
        // When the check refuses, no intent is started at all.
        assertEquals(null, nextIntent());
    }

    @Test
    public void logisticsOpensTheDeliveryRecordsFromBarAndHeader() {
        String tid = shippedOrder("s0011", 1);
        Activity screen = details(tid, "已发货");
        click(bar(screen).findViewById(R.id.btn_logistics_order_details));
        // The bar button's intent is checked only for its tradeId; the header link's intent is
        // also checked for the target class.
        assertEquals(tid, nextIntent().getStringExtra("tradeId"));
        View header = screen.findViewById(R.id.tv_logistic_header_order_details);
        // A shipped trade shows the logistics link in the header as well as in the bar.
        assertEquals(View.VISIBLE, header.getVisibility());
        click(header);
        Intent next = nextIntent();
        assertEquals("com.priretia.user.activity.DeliveryActivity", next.getComponent().getClassName());
        assertEquals(tid, next.getStringExtra("tradeId"));
    }
}
