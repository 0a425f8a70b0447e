/*
 * Robolectric tests that drive the return details screen against a test server that is started
 * once per class, with a fresh sign-in before each test. Each test builds its return through
 * server calls: paidOrder, newReturn, and the /__test endpoints that audit, refund or reject a
 * return. It then opens the details by returnNo and waits for a given text before it asserts
 * anything. Titled rows are read by walking the view tree to the RecyclerView backed by
 * OrderDetailsBottomAdapter and flattening its Set items into title=text lines. Navigation is
 * checked through the next Intent, which some tests then start in order to drive the refund
 * record, logistics fill-in and courier list screens.
 */
package com.priretia.user;

import static com.example.mid.testing.Screens.click;
import static com.example.mid.testing.Screens.texts;
import static com.example.mid.testing.Screens.pastThrottle;
import static com.example.mid.testing.TestApp.nextIntent;
import static com.priretia.user.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;
import com.priretia.base.bean.Set;
import com.priretia.user.adapter.OrderDetailsBottomAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** /user/ReturnDetails with the screens it opens: refund record, return shipment and courier choice. */
@RunWith(RobolectricTestRunner.class)
public class ReturnDetailsTest {

    /**
     * One server serves every test in the class; stop() shuts it down after the last test.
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
    public void signIn() {
        // Runs before every test, because each test creates its own orders and returns as the
        // signed-in user.
        login();
    }

    /**
     * Blocks until the shown text appears, so no assertion runs against a screen that is still
     * loading; passing the return id as shows waits for the header to fill in.
     */
    private static Activity details(String rid, String shows) {
        Activity screen = open("/user/ReturnDetails", "returnNo", rid);
        TestApp.waitFor(() -> texts(screen).contains(shows));
        return screen;
    }


    /** The list of titled rows under the items. */
    private static View bottomRows(View view) {
        // Depth-first search that checks a view before its children, so the first matching
        // RecyclerView in child order is the one returned.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof OrderDetailsBottomAdapter) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = bottomRows(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither this view nor any descendant is the bottom-rows list.
        return null;
    }

    /** The titled rows as title=text lines. */
    private static String rows(Activity screen) {
        StringBuilder out = new StringBuilder();
        // Every row becomes its own line, so a title absent from the list yields no line at all;
        // showsTheReturnWithItsItemsAndRows relies on this to assert that the actual-refund row is
        // missing.
        for (Set set : OrderTestSupport.<Set>data(bottomRows(screen.getWindow().getDecorView()))) {
            out.append(set.getTitle()).append('=').append(set.getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void showsTheReturnWithItsItemsAndRows() {
        // The order has 2 units of s0011 and the return takes 1 of them, so the rows below expect
        // 36.00 as the amount due for that one unit.
        String tid = paidOrder("s0011", 2);
        String rid = newReturn(tid, "s0011", 1);
        Activity screen = details(rid, rid);
        String shown = texts(screen);
        // Expected status of a return that has been filed but not yet audited.
        assertTrue(shown.contains("待审核"));
        assertTrue(shown.contains("清泉天然饮用水 550ml*24瓶"));
        String rows = rows(screen);
        assertTrue(rows.contains("应退金额=￥36.00"));
        assertTrue(rows.contains("订单号=" + tid));
        assertTrue(rows.contains("退货原因=不想要了"));
        assertTrue(rows.contains("退货说明=买多了"));
        // the actual refund shows only once completed
        assertFalse(rows.contains("实退金额"));
    }

    @Test
    public void aRejectedRefundShowsWhy() {
        String rid = newReturn(paidOrder("s0011", 1), "s0011", 1);
        // A refund can only be rejected after the return is audited, so the audit call comes
        // first; the reject parameter carries a percent-encoded reason.
        call("GET", "/__test/return/audit?rid=" + rid, null);
        call("GET", "/__test/return/refund?rid=" + rid + "&reject=" + "%E8%B4%A6%E6%88%B7%E5%BC%82%E5%B8%B8", null);
        // Waits for the rejection reason itself, and only then checks the rejection label.
        Activity screen = details(rid, "账户异常");
        assertTrue(texts(screen).contains("拒绝退款"));
    }

    @Test
    public void theRefundRecordShowsWhatWasPaidBack() {
        String rid = newReturn(paidOrder("s0011", 2), "s0011", 1);
        // Audit and then refund with no reject parameter, which completes the return, so details()
        // waits for the completed status.
        call("GET", "/__test/return/audit?rid=" + rid, null);
        call("GET", "/__test/return/refund?rid=" + rid, null);
        Activity screen = details(rid, "已完成");
        assertTrue(rows(screen).contains("实退金额=￥36.00"));

        View rows = bottomRows(screen.getWindow().getDecorView());
        List<Set> sets = data(rows);
        int record = 0;
        // Linear search for the refund-record row by its title; if that row is absent, get()
        // throws and the test fails.
        while (!sets.get(record).getTitle().equals("退款记录")) {
            record++;
        }
        click(row(rows, record));
        Intent next = nextIntent();
        assertEquals("com.priretia.user.activity.RefundRecordActivity", next.getComponent().getClassName());
        assertEquals(rid, next.getStringExtra("returnNo"));
        // The details screen passes its current flow state along with the return number.
        assertEquals("COMPLETED", next.getStringExtra("returnFlowState"));

        // The record list loads asynchronously, so the loop below runs only after waitFor sees at
        // least one item.
        Activity refund = TestApp.start(next);
        View records = refund.findViewById(R.id.recyclerView_refund_record);
        TestApp.waitFor(() -> !data(records).isEmpty());
        String shown = "";
        for (Set set : OrderTestSupport.<Set>data(records)) {
            shown += set.getTitle() + "=" + set.getText() + "\n";
        }
        // The collected lines are the failure message, which shows what the record screen actually
        // listed.
        assertTrue(shown, shown.contains("实退金额=￥36.00"));
        assertTrue(shown, shown.contains("退款已完成"));
    }

    @Test
    public void cancellingAsksThenShowsTheReturnVoid() {
        String rid = newReturn(paidOrder("s0011", 1), "s0011", 1);
        Activity screen = details(rid, "待审核");
        // Cancelling goes through a confirm popup; after the return turns void, the screen must
        // show the cancelled-by-user text and hide the cancel button.
        click(screen.findViewById(R.id.btn_cancel_return_details));
        confirmPopup(screen, "您确定要取消该退货退款？");
        TestApp.waitFor(() -> texts(screen).contains("已作废"));
        assertTrue(texts(screen).contains("用户取消"));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_cancel_return_details).getVisibility());
    }

    @Test
    public void theReturnShipmentIsFilledInWithACourierAndNumber() {
        // approvedGoodsReturn gives a goods return that has passed audit and is waiting for its
        // shipment to be filled in.
        String rid = approvedGoodsReturn();
        Activity screen = details(rid, "待填写物流");
        click(screen.findViewById(R.id.btn_logistics_return_details));
        Activity fill = TestApp.startNext();

        // Saving with no courier chosen is refused before the number is even checked.
        click(fill.findViewById(R.id.tv_save_fill_in_logistics));
        assertTrue(ShadowToast.showedToast("请选择物流公司"));

        click(fill.findViewById(R.id.tv_express_fill_in_logistics));
        // The courier list is opened for a result, so its intent is taken from the shadow and
        // started by hand.
        Intent pick = shadowOf(fill).getNextStartedActivityForResult().intent;
        Activity express = TestApp.start(pick);
        View companies = express.findViewById(R.id.recyclerView_express_company);
        // Three companies are expected; row 1, the second one, is picked.
        TestApp.waitFor(() -> data(companies).size() == 3);
        click(row(companies, 1));
        assertTrue(express.isFinishing());
        Intent picked = shadowOf(express).getResultIntent();
        assertEquals("圆通速递", picked.getStringExtra("expressName"));
        // The picked courier is handed back with result code 200, which the fill-in screen accepts
        // and shows.
        shadowOf(fill).receiveResult(pick, 200, picked);
        assertTrue(texts(fill).contains("圆通速递"));

        TestApp.settle();
        // pastThrottle comes before each later click of the same save button, as it does
        // everywhere in these tests.
        pastThrottle();
        click(fill.findViewById(R.id.tv_save_fill_in_logistics));
        assertTrue(ShadowToast.showedToast("请输入物流单号"));
        ((EditText) fill.findViewById(R.id.cei_no_fill_in_logistics).findViewById(R.id.ed_text_common_edit)).setText("YT1234567890");
        pastThrottle();
        click(fill.findViewById(R.id.tv_save_fill_in_logistics));
        TestApp.waitFor(fill::isFinishing);
        // The server record must now be DELIVERED, with code YTO for the picked courier and the
        // typed number.
        JsonObject sent = returnOf(rid);
        assertEquals("DELIVERED", sent.get("returnFlowState").getAsString());
        assertEquals("YTO", sent.getAsJsonObject("returnLogistics").get("code").getAsString());
        assertEquals("YT1234567890", sent.getAsJsonObject("returnLogistics").get("no").getAsString());
        // Event 11110019 reloads the details
        TestApp.waitFor(() -> texts(screen).contains("待商家收货"));
    }

    @Test
    public void aCourierNotListedCanBeTypedInButNotLeftBlank() {
        // Opened directly, with no extra, to test the free-text entry below the list.
        Activity express = open("/user/ExpressCompany", null, null);
        click(express.findViewById(R.id.btn_save_express_company));
        // An empty name keeps the screen open.
        assertFalse(express.isFinishing());
        ((EditText) express.findViewById(R.id.et_express_company)).setText("德邦快递");
        pastThrottle();
        click(express.findViewById(R.id.btn_save_express_company));
        assertTrue(express.isFinishing());
        assertEquals("德邦快递", shadowOf(express).getResultIntent().getStringExtra("expressName"));
        // A typed courier comes back with an empty code, because it matches no listed company.
        assertEquals("", shadowOf(express).getResultIntent().getStringExtra("expressCode"));
    }

    @Test
    public void aGoodsReturnLinksToItsShipmentTracking() {
        String rid = approvedGoodsReturn();
        Activity screen = details(rid, "待填写物流");
        // The logistics header opens shipment tracking in another module, keyed by the return
        // number.
        click(screen.findViewById(R.id.tv_logistics_header_return_details));
        Intent next = nextIntent();
        assertEquals("com.pelsania.module_car.activity.LogisticsActivity", next.getComponent().getClassName());
        assertEquals(rid, next.getStringExtra("returnNo"));
    }
}
