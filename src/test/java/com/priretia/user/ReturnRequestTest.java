/*
 * Robolectric tests for filing a return from a server-side draft and for the success screen that
 * follows, run against a shared test server with a fresh sign-in per test. draft() posts the same
 * body shape that the item-picking screen saves, and opened() routes to the request screen and
 * waits until its reasons have loaded. Tests pick a reason row, type a description, attach a photo
 * through a queued EasyPhotos result and choose a return way, then submit and read the filed
 * return back from the server. Type 0 is a refund with no way section; type 1 is a goods return on
 * a received order, which shows return ways.
 */
package com.priretia.user;

import static com.example.mid.testing.Screens.click;
import static com.example.mid.testing.Screens.texts;
import static com.example.mid.testing.Screens.pastThrottle;
import static com.example.mid.testing.TestApp.nextIntent;
import static com.priretia.user.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** /user/returnRequest and /user/returnSuccess: filing the drafted return and seeing it filed. */
@RunWith(RobolectricTestRunner.class)
public class ReturnRequestTest {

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

    /** Saves a draft of num of skuId, as the returnGoods screen does, and opens the request screen. */
    private static Activity request(String tid, String skuId, int num, int type) {
        draft(tid, skuId, num);
        return opened(ARouter.getInstance().build("/user/returnRequest").withString("tid", tid).withInt("type", type));
    }

    /**
     * The body is tid plus returnItems holding one item of skuId and num, posted to
     * /return/transfer.
     */
    private static void draft(String tid, String skuId, int num) {
        JsonObject item = new JsonObject();
        item.addProperty("skuId", skuId);
        item.addProperty("num", num);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject body = new JsonObject();
        body.addProperty("tid", tid);
        body.add("returnItems", items);
        call("POST", "/return/transfer", body);
    }

    private static Activity opened(com.alibaba.android.arouter.facade.Postcard route) {
        route.navigation();
        Activity screen = TestApp.startNext();
        // Waits for a reason text that every opening shows, then settles so the lists can be
        // clicked.
        TestApp.waitFor(() -> texts(screen).contains("不想要了"));
        TestApp.settle();
        return screen;
    }

    private static View reasons(Activity screen) {
        return screen.findViewById(R.id.recyclerView_reason_return);
    }

    private static void describe(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.tv_instructions_return)).setText(text);
        // Idles after setting the text, before the caller goes on.
        TestApp.idle();
    }

    @Test
    public void showsReasonsAndTheDraftedAmountAndWaysOnlyForAReturn() {
        // A type 0 request on a paid order shows the reasons and the drafted amount of 36.00, with
        // the way section hidden.
        Activity refund = request(paidOrder("s0011", 2), "s0011", 1, 0);
        assertTrue(texts(refund).contains("商品质量问题"));
        assertTrue(texts(refund).contains("￥36.00"));
        assertEquals(View.GONE, refund.findViewById(R.id.ll_way_return).getVisibility());

        String done = shippedOrder("s0021", 1);
        // The order is shipped and then received, so a type 1 goods return is allowed and the way
        // section shows.
        call("GET", "/trade/receive/" + done, null);
        Activity ret = request(done, "s0021", 1, 1);
        TestApp.waitFor(() -> texts(ret).contains("快递至卖家"));
        assertEquals(View.VISIBLE, ret.findViewById(R.id.ll_way_return).getVisibility());
    }

    @Test
    public void submitsReasonDescriptionAndPhotoThenShowsTheFiledReturn() throws Exception {
        String tid = paidOrder("s0011", 2);
        Activity screen = request(tid, "s0011", 2, 0);
        // Reason row 2 is the one the filed return is later expected to carry under NOTWANTED.
        click(row(reasons(screen), 2));
        describe(screen, "买多了");
        // A three-byte temp file is queued as the next EasyPhotos result, so the picker returns it
        // without any picker UI.
        File photo = File.createTempFile("return", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        List<Photo> photos = new ArrayList<>();
        photos.add(new Photo(photo.getPath()));
        EasyPhotos.setNextResult(photos);
        click(screen.findViewById(R.id.iv_add_attachment));
        // The choose-photo button sits in a popup from the base module, so it is found from the
        // decor view with the base R.
        click(screen.getWindow().getDecorView().findViewById(com.priretia.base.R.id.tv_choose_photo));
        TestApp.settle();

        click(screen.findViewById(R.id.tv_submit_return));
        // Submitting finishes this screen and starts the success screen, which is given the new
        // return number.
        TestApp.waitFor(screen::isFinishing);
        Intent success = nextIntent();
        assertEquals("com.priretia.user.activity.ReturnSuccessActivity", success.getComponent().getClassName());
        String rid = success.getStringExtra("returnNo");
        JsonObject filed = returnOf(rid);
        assertEquals("INIT", filed.get("returnFlowState").getAsString());
        assertEquals("不想要了", filed.getAsJsonObject("returnReason").get("NOTWANTED").getAsString());
        assertEquals("买多了", filed.get("description").getAsString());
        assertEquals(1, filed.getAsJsonArray("images").size());
        // The image is stored as an uploaded path containing /files/, not as the local path.
        assertTrue(filed.getAsJsonArray("images").get(0).getAsString().contains("/files/"));

        Activity shown = TestApp.start(success);
        TestApp.waitFor(() -> texts(shown).contains(rid));
        double total = filed.getAsJsonObject("returnPrice").get("totalPrice").getAsDouble();
        // The success screen must show the server's total as a two-decimal amount after the
        // currency sign.
        assertTrue(texts(shown).contains(String.format("￥%.2f", total)));
    }

    @Test
    public void theRequestChecksReasonDescriptionAndWay() {
        String done = shippedOrder("s0011", 1);
        call("GET", "/trade/receive/" + done, null);
        Activity screen = request(done, "s0011", 1, 1);
        TestApp.waitFor(() -> texts(screen).contains("快递至卖家"));
        // Checks run in a fixed order: reason, then description, then way, each refused with its
        // own toast, and nothing is started.
        click(screen.findViewById(R.id.tv_submit_return));
        assertTrue(ShadowToast.showedToast("请选择退货原因"));
        click(row(reasons(screen), 0));
        pastThrottle();
        click(screen.findViewById(R.id.tv_submit_return));
        assertTrue(ShadowToast.showedToast("请填写退货说明"));
        describe(screen, "破损");
        pastThrottle();
        click(screen.findViewById(R.id.tv_submit_return));
        assertTrue(ShadowToast.showedToast("请填选择退货方式"));
        assertEquals(null, nextIntent());
    }

    @Test
    public void openedLikeTheWebPagesWithoutExtrasTheDraftGivesOrderAndReturnKind() {
        String done = shippedOrder("s0021", 1);
        call("GET", "/trade/receive/" + done, null);
        draft(done, "s0021", 1);
        // With no extras, only the draft's order id can lead the screen to a received order and a
        // goods return; the way list appearing and returnWay being filed confirm this.
        Activity screen = opened(ARouter.getInstance().build("/user/returnRequest"));
        TestApp.waitFor(() -> texts(screen).contains("快递至卖家"));
        click(row(reasons(screen), 0));
        describe(screen, "破损");
        click(row(screen.findViewById(R.id.recyclerView_way_return), 0));
        click(screen.findViewById(R.id.tv_submit_return));
        TestApp.waitFor(screen::isFinishing);
        JsonObject filed = returnOf(nextIntent().getStringExtra("returnNo"));
        assertEquals(done, filed.get("tid").getAsString());
        assertTrue(filed.toString(), filed.has("returnWay"));
    }

    /** Event codes sent, for the main screen. */
    public static class Events {
        /**
         * Collects the code of every Event posted while the collector is registered.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(Event event) {
            codes.add(event.getCode());
        }
    }

    @Test
    public void theSuccessScreenOpensTheDetailsOrGoesHome() {
        String tid = paidOrder("s0011", 1);
        String rid = newReturn(tid, "s0011", 1);
        // Opened directly with a return number, without filing a new request.
        Activity screen = open("/user/returnSuccess", "returnNo", rid);
        TestApp.waitFor(() -> texts(screen).contains(rid));
        click(screen.findViewById(R.id.btn_detail_return_success));
        Intent details = nextIntent();
        assertEquals("com.priretia.user.activity.ReturnDetailsActivity", details.getComponent().getClassName());
        assertEquals(rid, details.getStringExtra("returnNo"));

        Events events = new Events();
        // Registered only around the second success screen's go-home click, so the collected codes
        // come from that click and its screen.
        EventBusUtil.register(events);
        Activity again = open("/user/returnSuccess", "returnNo", rid);
        click(again.findViewById(R.id.btn_go_home_return_success));
        EventBusUtil.unregister(events);
        assertTrue(events.codes.contains(11110005));
    }
}
