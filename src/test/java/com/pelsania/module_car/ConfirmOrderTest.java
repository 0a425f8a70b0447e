/*
 * Drives the order-confirm screen against the StubServer. It checks what the screen shows for a
 * saved purchase snapshot, how points, coupons, freight and the chosen address interact, and what
 * submitting does. Each test logs in, saves a snapshot with CartTests.checkout and opens the
 * screen by its route. The pages the screen opens (pay style, address, coupon, invoice) are never
 * built: the recorded intent is answered through receiveResult with a result code and the extras
 * the screen reads. The customer's points and cart stay on the server across the class's tests.
 */
package com.pelsania.module_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelsania.module_car.activity.ConfirmOrderActivity;
import com.pelsania.module_car.activity.OrderPayActivity;
import com.pelsania.module_car.activity.OrderSuccessActivity;
import com.pelsania.module_car.activity.PayStyleActivity;
import com.priretia.base.bean.Address;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// a tall screen, so the list lays out its footer (fees, points) too
@Config(qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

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
        // The cart is not emptied here; CartTests.checkout empties it before each snapshot.
        TestApp.login();
    }

    // what the coupon page hands back for a 10.00 coupon of store 1001
    private static final String CHOSEN_COUPON = "{\"orderConfirmCoupon\":{\"couponTotalPrice\":10,\"enableCount\":1,\"enableCoupons\":{\"commonCoupons\":[],"
            + "\"stores\":[{\"storeId\":1001,\"coupons\":[{\"couponCodeId\":\"x\",\"chosen\":true}]}]}}}";
    // the same coupon taken off 3 x s0011 (108.00 -> 98.00)
    private static final String COUPON_ON_S0011 = CHOSEN_COUPON.replace("{\"orderConfirmCoupon\":{",
            "{\"orderConfirmCoupon\":{\"checkGoodsInfos\":[{\"goodsInfoId\":\"s0011\",\"splitPrice\":98}],");

    private static Activity openConfirm() {
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/ConfirmOrder"));
        // Fails at once if the route resolved to another screen.
        assertEquals(ConfirmOrderActivity.class, screen.getClass());
        try {
            TestApp.waitFor(() -> Screens.texts(screen).contains("积分 最多可用"));
        } catch (AssertionError e) {
            // On timeout, the error is replaced by one carrying everything the screen shows.
            throw new AssertionError(Screens.texts(screen));
        }
        TestApp.settle();
        return screen;
    }

    /** The customer's saved address at index (0: 张伟, Shanghai; 1: 王芳, Xinjiang). */
    private static JsonObject savedAddress(int index) {
        // The index follows the order of the server's address list.
        return TestApp.authed("GET", "/customer/addressList", null).getAsJsonArray("context").get(index).getAsJsonObject();
    }

    private static void chooseCoupon(Activity screen, String useCouponJson) {
        Screens.clickShown(screen, R.id.cti_coupon_confirm_order);
        // nextIntent takes the intent the coupon click recorded; 201 is the result code handed
        // back with the coupon JSON.
        shadowOf(screen).receiveResult(TestApp.nextIntent(), 201, new Intent().putExtra("useCouponJson", useCouponJson));
    }

    @Test
    public void confirmOrderShowsGoodsAddressFreightAndPoints() {
        // 2 x 36 = 72 (under the store's free-freight 99: freight 10); 2000 points, at most 30% of 72 = 2160 -> all 2000
        CartTests.checkout("s0011", 2);
        Activity screen = openConfirm();
        String shown = Screens.texts(screen);
        assertTrue(shown, shown.contains("鸿星自营旗舰店") && shown.contains("清泉天然饮用水 550ml*24瓶"));
        assertTrue(shown, shown.contains("张伟") && shown.contains("漕溪北路88号3楼"));
        assertTrue(shown, shown.contains("在线支付"));
        assertTrue(shown, shown.contains("共2000积分 最多可用2000积分抵扣￥20.0"));
        // 72 - 20 (points) + 10 freight
        assertTrue(shown, shown.contains("￥62.00") && shown.contains("￥10.00") && shown.contains("-￥20.00"));

        // points are clamped to the maximum; switching off gives the whole amount again
        EditText points = (EditText) Screens.view(screen, R.id.et_input_points_confirm_order);
        points.setText("5000");
        TestApp.idle();
        // The typed 5000 is cut back to the 2000 maximum once idle has run the field's text
        // handling.
        assertEquals("2000", points.getText().toString());
        Screens.clickShown(screen, R.id.ib_points_switch_confirm_order);
        assertEquals("0", points.getText().toString());
        // 82.00 = 72 + 10 freight, with no points.
        assertTrue(Screens.texts(screen).contains("￥82.00"));
    }

    @Test
    public void payStyleAddressCouponAndInvoiceOpenTheirPagesAndTakeTheirResults() {
        CartTests.checkout("s0011", 2);
        Activity screen = openConfirm();

        Screens.clickShown(screen, R.id.cti_payStyle_header_confirm_order);
        Intent style = TestApp.nextIntent();
        assertEquals(PayStyleActivity.class.getName(), style.getComponent().getClassName());
        // The pay style page is told the current choice, 0 before any change.
        assertEquals(0, style.getIntExtra("payType", -1));
        shadowOf(screen).receiveResult(style, 203, new Intent().putExtra("payType", 1));
        assertTrue(Screens.texts(screen).contains("线下支付"));

        Screens.clickShown(screen, R.id.layout_address_header_confirm_order);
        Intent pick = TestApp.nextIntent();
        assertTrue(pick.getComponent().getClassName().endsWith("AddressActivity"));
        // The address page is told which screen asked.
        assertEquals("ConfirmOrderActivity", pick.getStringExtra("fromRouterName"));
        Address address = new Gson().fromJson(savedAddress(1), Address.class);
        shadowOf(screen).receiveResult(pick, 200, new Intent().putExtra("addressJson", address));
        // waitFor, not idle, so the requests the new address sets off have finished before the
        // next checks.
        TestApp.waitFor(() -> Screens.texts(screen).contains("王芳"));
        assertTrue(Screens.texts(screen).contains("天山区解放北路12号"));
        // there the store's goods pay their freight on delivery: the freight detail lists them
        TestApp.waitFor(() -> Screens.views(screen, R.id.ll_freight_collect_footer_confirm_order).size() > 0);
        Screens.clickShown(screen, R.id.rl_freight_footer_confirm_order);
        assertTrue(Screens.texts(screen), Screens.views(screen, R.id.btn_close_popup_freight_details).size() > 0);

        Screens.clickShown(screen, R.id.cti_coupon_confirm_order);
        Intent coupon = TestApp.nextIntent();
        // The store id in paramsJson comes from the snapshot's only store.
        assertEquals(1001012, coupon.getIntExtra("tag", 0));
        assertTrue(coupon.getStringExtra("paramsJson").contains("\"storeIds\":[1001]"));
        shadowOf(screen).receiveResult(coupon, 201, new Intent().putExtra("useCouponJson", CHOSEN_COUPON));
        TestApp.settle();
        assertTrue(Screens.texts(screen), Screens.texts(screen).contains("￥10.00"));

        Screens.clickShown(screen, R.id.cti_invoice_item_confirm_order);
        Intent invoice = TestApp.nextIntent();
        assertEquals(3001003, invoice.getIntExtra("tag", 0));
        assertEquals("开发票", invoice.getStringExtra("title"));
    }

    @Test
    public void aChosenCouponKeepsPointsWithinTheRateAndTheCustomersPoints() {
        // 72 - 10 (coupon) = 62 may take points: 30% of it is 18.60, so 1860 of the customer's 2000
        CartTests.checkout("s0011", 2);
        Activity screen = openConfirm();
        chooseCoupon(screen, CHOSEN_COUPON);
        TestApp.settle();
        String shown = Screens.texts(screen);
        assertTrue(shown, shown.contains("共2000积分 最多可用1860积分抵扣￥18.6"));
        assertEquals("1860", ((EditText) Screens.view(screen, R.id.et_input_points_confirm_order)).getText().toString());
        // 72 - 10 (coupon) - 18.60 (points) + 10 freight
        assertTrue(shown, shown.contains("￥53.40") && shown.contains("-￥18.60"));
    }

    @Test
    public void freightAskedAgainAfterACouponStillCountsTheCoupon() {
        // 108.00 is free of freight (99); less the coupon 98.00 pays 10, also when the address is picked again
        CartTests.checkout("s0011", 3);
        Activity screen = openConfirm();
        chooseCoupon(screen, COUPON_ON_S0011);
        // Freight is read from its own view, because ￥10.00 also shows as the coupon amount.
        TestApp.waitFor(() -> Screens.texts(screen, R.id.tv_freight_footer_confirm_order).contains("￥10.00"));

        Screens.clickShown(screen, R.id.layout_address_header_confirm_order);
        // Picking saved address 0 again makes the screen ask for freight again, and the coupon
        // must still be counted.
        shadowOf(screen).receiveResult(TestApp.nextIntent(), 200, new Intent().putExtra("addressJson", new Gson().fromJson(savedAddress(0), Address.class)));
        TestApp.settle();
        // The trim removes the newline that texts appends.
        assertEquals("￥10.00", Screens.texts(screen, R.id.tv_freight_footer_confirm_order).trim());
    }

    @Test
    public void aSeparateInvoiceAddressIsSubmittedWithItsOwnDetail() {
        CartTests.checkout("s0011", 2);
        Activity screen = openConfirm();
        Screens.clickShown(screen, R.id.cti_invoice_item_confirm_order);
        Intent invoicePage = TestApp.nextIntent();
        // The invoice page's own params are edited and sent back the way that page would return
        // them. The first store gets an invoice, sperator set to true and address 1 as its invoice
        // address.
        JsonObject params = new Gson().fromJson(invoicePage.getStringExtra("paramsJson"), JsonObject.class);
        JsonObject store = params.getAsJsonArray("orderConfirm").get(0).getAsJsonObject();
        store.add("invoice", new Gson().fromJson("{\"type\":0,\"title\":\"个人\",\"projectKey\":\"p1\",\"projectName\":\"明细\"}", JsonObject.class));
        store.addProperty("sperator", true);
        store.add("defaultInvoiceAddr", savedAddress(1));
        shadowOf(screen).receiveResult(invoicePage, 202, new Intent().putExtra("invoiceJson", params.toString()));

        Screens.clickShown(screen, R.id.tv_submit_confirm_order);
        // Returning from waitForNext means the commit has gone through; the test takes the first
        // trade of page 0 as the new one.
        TestApp.waitForNext();
        JsonObject trade = TestApp.authed("POST", "/trade/page", "{\"pageNum\":0,\"pageSize\":10}")
                .getAsJsonObject("context").getAsJsonArray("content").get(0).getAsJsonObject();
        String sent = trade.getAsJsonObject("invoice").get("address").getAsString();
        // The invoice must carry address 1, not the consignee's address.
        assertTrue(sent, sent.contains("天山区解放北路12号") && !sent.contains("漕溪北路"));
    }

    @Test
    public void returnPointsInfoAndSubmitChecks() {
        CartTests.checkout("s0011", 2);
        Activity screen = openConfirm();
        Screens.clickShown(screen, R.id.rl_return_points_footer_confirm_order);
        // Tapping the return-points row shows its explanation.
        assertTrue(Screens.texts(screen).contains("确认收货14天后"));

        Screens.clickShown(screen, R.id.layout_address_header_confirm_order);
        // An address result without addressJson leaves no address, so submit stops at a toast
        // instead of committing.
        shadowOf(screen).receiveResult(TestApp.nextIntent(), 200, new Intent());
        Screens.clickShown(screen, R.id.tv_submit_confirm_order);
        assertEquals("请选择收货地址!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittingOnlineOpensPayAndOfflineTheAmountDue() {
        CartTests.checkout("s0011", 2, "s0041", 2);
        Activity screen = openConfirm();
        // no points this time (the other tests count on them)
        Screens.clickShown(screen, R.id.ib_points_switch_confirm_order);
        Screens.clickShown(screen, R.id.tv_submit_confirm_order);
        // waitForNext lasts until the commit's reply has led to the next screen's intent.
        Intent next = TestApp.waitForNext();
        assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ConfirmOrderActivity", next.getStringExtra("fromRouterName"));
        String parentId = next.getStringExtra("parentId");
        // Submitting closes the confirm screen.
        assertTrue(screen.isFinishing());
        // The parentId handed to the pay screen must be known to the server.
        JsonObject total = TestApp.authed("POST", "/trade/showTotal", "{\"parentId\":\"" + parentId + "\"}");
        assertEquals(total.toString(), "K-000000", total.get("code").getAsString());
        // one trade per store
        assertEquals(0, CartTests.cart().getAsJsonArray("goodsInfos").size());

        // A second order, one line, changed to offline payment.
        CartTests.checkout("s0061", 1);
        Activity offline = openConfirm();
        Screens.clickShown(offline, R.id.ib_points_switch_confirm_order);
        Screens.clickShown(offline, R.id.cti_payStyle_header_confirm_order);
        shadowOf(offline).receiveResult(TestApp.nextIntent(), 203, new Intent().putExtra("payType", 1));
        Screens.clickShown(offline, R.id.tv_submit_confirm_order);
        next = TestApp.waitForNext();
        assertEquals(OrderSuccessActivity.class.getName(), next.getComponent().getClassName());
        // A missing amount extra would read as 0 and fail this check.
        assertTrue(next.getDoubleExtra("amount", 0) > 0);
    }
}
