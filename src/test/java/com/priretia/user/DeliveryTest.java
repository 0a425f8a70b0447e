/*
 * Checks the deliveries screen for one paid trade. The trade is created with 3 of s0011 and 1 of
 * s0021 and shipped twice through the test server, first 2 of s0011 with an express code, then
 * with only the trade id, so it ends with two deliveries. The expected logistic number and
 * deliverIds are read back from the trade, then compared with the shown texts and with the intents
 * each row launches.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priretia.base.bean.DeliveryListData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** /user/Delivery: the deliveries of one trade, each opening its logistics and its goods bill. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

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

    @Test
    public void listsEachDeliveryAndOpensItsLogisticsAndBill() {
        String tid = paidOrder("s0011", 3, "s0021", 1);
        call("GET", "/__test/trade/ship?tid=" + tid + "&skuId=s0011&num=2&expressCode=YTO", null);
        call("GET", "/__test/trade/ship?tid=" + tid, null);
        JsonArray delivers = trade(tid).getAsJsonArray("tradeDelivers");
        String firstNo = ((JsonObject) delivers.get(0)).getAsJsonObject("logistics").get("logisticNo").getAsString();

        Activity screen = open("/user/Delivery", "tradeId", tid);
        View list = screen.findViewById(R.id.recyclerView_delivery);
        // Waits on the adapter's data, not on text, so both rows are bound before the texts are
        // read.
        TestApp.waitFor(() -> OrderTestSupport.<DeliveryListData.Delivery>data(list).size() == 2);
        String shown = texts(screen);
        assertTrue(shown.contains("圆通速递：" + firstNo));
        // The first delivery holds 2 of the 3 units of s0011, matching 共2件.
        assertTrue(shown.contains("共2件"));

        // Tapping a whole row opens logistics; the count area of a row opens its goods bill
        // instead.
        click(row(list, 0));
        Intent logistics = nextIntent();
        assertEquals("com.pelsania.module_car.activity.LogisticsActivity", logistics.getComponent().getClassName());
        assertEquals(tid, logistics.getStringExtra("tradeId"));
        assertEquals(((JsonObject) delivers.get(0)).get("deliverId").getAsString(), logistics.getStringExtra("deliverId"));

        click(row(list, 1).findViewById(R.id.ll_num_delivery_item));
        Intent bill = nextIntent();
        assertEquals("com.pelsania.module_car.activity.MerchBillActivity", bill.getComponent().getClassName());
        assertEquals(((JsonObject) delivers.get(1)).get("deliverId").getAsString(), bill.getStringExtra("deliverId"));
    }
}
