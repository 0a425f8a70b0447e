/*
 * Checks the delivery trace, the return-shipment trace and the delivery goods screens against
 * orders that the test server moves through payment and shipping by its test-only endpoints.
 * shippedOrder commits an order, pays and ships it, and then reads the first delivery record. Each
 * test opens a screen through the router with the ids it returned and waits for a trace or goods
 * text to appear.
 */
package com.pelsania.module_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;
import com.pelsania.module_car.activity.LogisticsActivity;
import com.pelsania.module_car.activity.MerchBillActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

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

    /** A paid order of the self-run store, shipped by SF; returns {tid, deliverId, logisticNo}. */
    private static String[] shippedOrder() {
        // Store 1001 and two s0011 pieces; the id in the reply is the trade id used by every later
        // call.
        String tid = CartTests.commit(1001, 0, "s0011", 2).get("id").getAsString();
        // Paid, then shipped with carrier code SF, so a delivery record exists to be read below.
        TestApp.call("POST", "/__test/trade/pay?tid=" + tid, null, null);
        TestApp.call("POST", "/__test/trade/ship?tid=" + tid + "&expressCode=SF", null, null);
        // Only the first delivery is read, since one ship call is made per order.
        JsonObject delivery = TestApp.authed("GET", "/trade/deliverRecord/" + tid + "/0", null)
                .getAsJsonObject("context").getAsJsonArray("tradeDeliver").get(0).getAsJsonObject();
        return new String[]{tid, delivery.get("deliverId").getAsString(),
                delivery.getAsJsonObject("logistics").get("logisticNo").getAsString()};
    }

    @Test
    public void aDeliveryShowsItsCarrierNumberAndTrace() {
        String[] order = shippedOrder();
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/Logistics")
                .withString("tradeId", order[0]).withString("deliverId", order[1]));
        assertEquals(LogisticsActivity.class, screen.getClass());
        TestApp.waitFor(() -> Screens.texts(screen).contains("已揽收"));
        String shown = Screens.texts(screen);
        // The number shows twice, once after the carrier name and once after the waybill label.
        assertTrue(shown, shown.contains("顺丰速运：" + order[2]) && shown.contains("运单号" + order[2]));
    }

    @Test
    public void aReturnShipmentShowsItsCarrierNumberAndTrace() {
        String[] order = shippedOrder();
        // Returns one of the two pieces by express; the reply's context is the new return id.
        JsonObject added = TestApp.authed("POST", "/return/add", "{\"tid\":\"" + order[0] + "\",\"returnItems\":[{\"skuId\":\"s0011\",\"num\":1}],"
                + "\"returnReason\":{\"BADGOODS\":\"商品质量问题\"},\"returnWay\":{\"EXPRESS\":\"快递至卖家\"},\"description\":\"破损\",\"images\":[]}");
        String rid = added.get("context").getAsString();
        // The test endpoint audits the return before the buyer posts its shipment with number
        // SF900001.
        TestApp.call("POST", "/__test/return/audit?rid=" + rid, null, null);
        JsonObject sent = TestApp.authed("POST", "/return/deliver/" + rid, "{\"code\":\"SF\",\"company\":\"顺丰速运\",\"no\":\"SF900001\"}");
        assertEquals(sent.toString(), "K-000000", sent.get("code").getAsString());

        // Given only returnNo, the screen shows the return's shipment instead of an order
        // delivery.
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/Logistics").withString("returnNo", rid));
        TestApp.waitFor(() -> Screens.texts(screen).contains("买家已寄出"));
        assertTrue(Screens.texts(screen).contains("顺丰速运：SF900001"));
    }

    @Test
    public void merchBillListsTheGoodsOfADelivery() {
        String[] order = shippedOrder();
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/MerchBill")
                .withString("tradeId", order[0]).withString("deliverId", order[1]));
        assertEquals(MerchBillActivity.class, screen.getClass());
        TestApp.waitFor(() -> Screens.texts(screen).contains("清泉天然饮用水"));
        // The delivery carried two pieces, so the count 2 appears next to the goods name.
        assertTrue(Screens.texts(screen), Screens.texts(screen).contains("2"));
    }
}
