/*
 * Covers the pay-style picker, the order pay screen, the WeChat pay callback, the order success
 * screen and the offline payment flow, each opened through the router under Robolectric against
 * the test server. Orders come from CartTests.commit, and their state is read back from the
 * server, so a test can check that no screen marked a trade paid. The WeChat callback is driven by
 * building WXPayEntryActivity with an intent made like the one the client would send. App events
 * are caught by registering an Events object on the default EventBus only for the steps that raise
 * them, and results between screens are read from the Robolectric shadows and, where needed,
 * handed back by hand.
 */
package com.pelsania.module_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.example.mid.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pelsania.module_car.activity.BankNoActivity;
import com.pelsania.module_car.activity.OfflinePayActivity;
import com.pelsania.module_car.activity.OrderPayActivity;
import com.pelsania.module_car.activity.PayStyleActivity;
import com.pelsania.module_car.activity.PaySuccessActivity;
import com.priretia.base.bean.BankNoList;
import com.priretia.base.eventbus.Event;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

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

    @Test
    public void payStyleReturnsTheChosenStyleOnBack() {
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/PayStyle").withInt("payType", 0));
        assertEquals(PayStyleActivity.class, screen.getClass());
        // Choosing offline and pressing back returns result code 203 with payType 1, and the
        // screen finishes.
        Screens.clickShown(screen, R.id.rl_pay_offline);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(203, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("payType", -1));
        assertTrue(screen.isFinishing());
    }

    private static Activity openPay(String parentId) {
        // fromRouterName decides where leaving goes; coming from the confirm order screen, leaving
        // opens the orders list.
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/OrderPay")
                .withString("fromRouterName", "ConfirmOrderActivity").withString("parentId", parentId));
        assertEquals(OrderPayActivity.class, screen.getClass());
        // Waits for the deadline line, then settle lets the remaining loads finish before any
        // click.
        TestApp.waitFor(() -> Screens.texts(screen).contains("前完成支付"));
        TestApp.settle();
        return screen;
    }

    @Test
    public void orderPayShowsTheAmountAndStaysUnpaidWithoutThePayApps() {
        JsonObject trade = CartTests.commit(1001, 0, "s0011", 2);
        Activity screen = openPay(trade.get("parentTid").getAsString());
        // Two s0011 pieces are shown here as 82.00.
        assertTrue(Screens.texts(screen), Screens.texts(screen).contains("￥82.00"));

        // No WeChat client exists under Robolectric, so the screen only shows a toast.
        Screens.clickShown(screen, R.id.cti_wechat_order_pay);
        TestApp.waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        Screens.clickShown(screen, R.id.cti_alipay_order_pay);
        // The Alipay attempt fails, the screen stays open and the server still holds the trade as
        // NOT_PAID.
        TestApp.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        JsonObject shown = TestApp.authed("GET", "/trade/" + trade.get("id").getAsString(), null).getAsJsonObject("context");
        assertTrue(shown.toString(), shown.toString().contains("NOT_PAID"));

        // leaving asks first; from the order screen it goes on to the orders
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key first opens the leave prompt; only its confirm button finishes the screen.
        TestApp.idle();
        assertTrue(Screens.texts(screen).contains("确认要离开本次付款？"));
        Screens.clickShown(screen, R.id.tv_confirm_popup_hint);
        assertTrue(screen.isFinishing());
        assertTrue(TestApp.nextIntent().getComponent().getClassName().endsWith("MyOrderActivity"));
    }

    @Test
    public void aWechatPaySuccessCallbackClosesThePayScreen() {
        JsonObject trade = CartTests.commit(1001, 0, "s0011", 1);
        Activity screen = openPay(trade.get("parentTid").getAsString());
        Events listener = new Events();
        List<Integer> seen = listener.seen;
        EventBus.getDefault().register(listener);
        try {
            // The failing code -2 goes first: the callback page finishes, yet the pay screen has
            // to stay open.
            PayResp failed = new PayResp();
            failed.errCode = -2;
            Activity callback = Robolectric.buildActivity(WXPayEntryActivity.class, wechatIntent(failed)).setup().get();
            TestApp.idle();
            assertTrue(callback.isFinishing());
            assertFalse(screen.isFinishing());

            PayResp ok = new PayResp();
            ok.errCode = 0;
            // With errCode 0 the callback raises both event codes and the pay screen closes, so
            // only the success reply ends payment.
            callback = Robolectric.buildActivity(WXPayEntryActivity.class, wechatIntent(ok)).setup().get();
            TestApp.idle();
            assertTrue(callback.isFinishing());
            assertTrue(seen.toString(), seen.contains(11110011) && seen.contains(11110013));
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    /** Records the app's events (EventBus calls public classes only). */
    public static class Events {
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(Event event) {
            seen.add(event.getCode());
        }
    }

    /** The intent WeChat starts the callback page with (its message signature made with the SDK's own checksum). */
    private static Intent wechatIntent(PayResp resp) {
        Bundle bundle = new Bundle();
        // Puts the response's own fields into the extras, so the callback can read errCode back
        // from them.
        resp.toBundle(bundle);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtras(bundle);
        // The version, package and content extras are the same three values the checksum below is
        // computed from; changing one without the others gives a checksum that no longer matches.
        intent.putExtra("_mmessage_sdkVersion", 0x27000D41);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_content", "weixin://sendresp?appid=" + com.priretia.base.utils.WechatUtils.APP_ID);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("weixin://sendresp?appid="
                + com.priretia.base.utils.WechatUtils.APP_ID, 0x27000D41, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", 5);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    @Test
    public void orderSuccessShowsTheAmountAndGoesToOrders() {
        // The amount extra is a double; 82 is shown with two decimals, as 82.00.
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/OrderSuccess").withDouble("amount", 82));
        assertTrue(Screens.texts(screen), Screens.texts(screen).contains("82.00"));
        Screens.clickShown(screen, R.id.ll_pay_order_success);
        assertTrue(TestApp.nextIntent().getComponent().getClassName().endsWith("MyOrderActivity"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlinePaymentWithAccountTimeAndVoucherIsRecordedForReview() throws Exception {
        // The second argument here is 1, where the other tests pass 0; the trade is then opened on
        // the offline screen.
        JsonObject trade = CartTests.commit(1001, 1, "s0011", 2);
        String tid = trade.get("id").getAsString();
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/OfflinePay").withString("tradeId", tid));
        assertEquals(OfflinePayActivity.class, screen.getClass());
        // Submit stays disabled until the account, the pay time and the voucher are all given.
        assertFalse(Screens.view(screen, R.id.tv_submit_offline_pay).isEnabled());

        // the account comes from the account list
        Screens.clickShown(screen, R.id.tv_bankno_offline_pay);
        Intent pick = TestApp.nextIntent();
        assertEquals(BankNoActivity.class.getName(), pick.getComponent().getClassName());
        // TestApp.start launches the captured intent so the account list can be worked through.
        Activity accounts = TestApp.start(pick);
        TestApp.waitFor(() -> Screens.texts(accounts).contains("6222020200112233445"));
        Screens.views(accounts, R.id.ll_bank_no_item).get(0).performClick();
        TestApp.idle();
        assertEquals(200, shadowOf(accounts).getResultCode());
        BankNoList.BankNo chosen = (BankNoList.BankNo) shadowOf(accounts).getResultIntent().getSerializableExtra("bankNo");
        assertEquals("oa01", chosen.getAccountId());
        assertTrue(accounts.isFinishing());
        // The account list's result is passed back to the offline screen through receiveResult,
        // with the same pick intent as the request and code 200.
        shadowOf(screen).receiveResult(pick, 200, shadowOf(accounts).getResultIntent());
        assertTrue(Screens.texts(screen).contains("中国工商银行上海张江支行 6222020200112233445"));

        // the pay time from the picker
        Screens.clickShown(screen, R.id.tv_time_offline_pay);
        // Accepts the picker's default time.
        Screens.clickText(screen, "确认");

        // the voucher from the album
        File photo = File.createTempFile("voucher", ".jpg");
        // Four bytes are written so the photo path points at a real, non-empty file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Queues this photo as the album's next pick, so choosing a photo returns it without a
        // real album.
        EasyPhotos.setNextResult(Collections.singletonList(new Photo(photo.getPath())));
        Screens.clickShown(screen, R.id.iv_add_attachment);
        Screens.clickShown(screen, R.id.tv_choose_photo);
        // Submit turns on only after the voucher is in, so this wait also covers the photo step.
        TestApp.waitFor(() -> Screens.view(screen, R.id.tv_submit_offline_pay).isEnabled());

        Screens.clickShown(screen, R.id.tv_submit_offline_pay);
        // The next screen is waited for, not read at once, since it follows the submit request.
        Intent next = TestApp.waitForNext();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tid, next.getStringExtra("tradeId"));

        // the payment awaits review: the trade is not paid yet
        JsonObject shown = TestApp.authed("GET", "/trade/" + tid, null).getAsJsonObject("context");
        // The surrounding quotes keep NOT_PAID from matching, so only a status of exactly PAID
        // fails the check.
        assertFalse(shown.toString(), shown.toString().contains("\"PAID\""));

        // Started twice from the same intent, so the details button and the home button each get a
        // fresh screen.
        Activity success = TestApp.start(next);
        TestApp.waitFor(() -> Screens.texts(success).contains("82.00"));
        Screens.clickShown(success, R.id.btn_check_order_pay_success);
        Intent details = TestApp.nextIntent();
        assertTrue(details.getComponent().getClassName().endsWith("OrderDetailsActivity"));
        assertEquals(tid, details.getStringExtra("orderId"));

        Activity again = TestApp.start(next);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Screens.clickShown(again, R.id.btn_go_home_pay_success);
            assertTrue(events.seen.toString(), events.seen.contains(11110005));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
