/*
 * Robolectric tests for the screen that picks items and quantities for a return, run against a
 * shared test server with a fresh sign-in before each test. choose() routes to /user/returnGoods
 * with an order id and return type, starts the activity and waits until the expected number of
 * rows has loaded. Each row has a check box and a stepper whose children are minus, number and
 * plus. Pressing next saves the chosen items as the server's draft, read back through
 * /return/findTransfer, and opens the request screen. The last test traces how the returnable
 * quantity is derived from shipped units, completed refunds and open returns.
 */
package com.priretia.user;

import static com.example.mid.testing.Screens.click;
import static com.example.mid.testing.TestApp.nextIntent;
import static com.priretia.user.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;
import com.priretia.base.bean.TradeItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** /user/returnGoods: choosing the items and quantities of a return, saved as the server's draft. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsTest {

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

    /**
     * Waits for an exact row count and then settles, so the stepper views exist before a test
     * clicks them.
     */
    private static Activity choose(String tid, int type, int rows) {
        ARouter.getInstance().build("/user/returnGoods").withString("tid", tid).withInt("type", type).navigation();
        Activity screen = TestApp.startNext();
        TestApp.waitFor(() -> items(screen).size() == rows);
        TestApp.settle();
        return screen;
    }

    private static List<TradeItem> items(Activity screen) {
        return data(screen.findViewById(R.id.recyclerView_return_goods));
    }

    /** The stepper of a row: its minus, number and plus views. */
    private static ViewGroup stepper(Activity screen, int position) {
        // Child 0 of the stepper is minus, child 1 is the number and child 2 is plus; the tests
        // click and read these indexes directly.
        return row(screen.findViewById(R.id.recyclerView_return_goods), position).findViewById(R.id.num_addsub_return_goods_item);
    }

    @Test
    public void chosenItemsAndQuantitiesAreSavedThenTheRequestOpens() {
        // Two SKUs give two rows; the first row's stepper starts at the full returnable quantity
        // of 3.
        String tid = paidOrder("s0011", 3, "s0021", 1);
        Activity screen = choose(tid, 0, 2);
        assertEquals("3", ((TextView) stepper(screen, 0).getChildAt(1)).getText().toString());

        // Only the first row is checked, and minus lowers its count from 3 to 2.
        click(row(screen.findViewById(R.id.recyclerView_return_goods), 0).findViewById(R.id.ib_check_return_goods_item));
        click(stepper(screen, 0).getChildAt(0));
        assertEquals(2, items(screen).get(0).getNum());
        // Next saves the draft and finishes this screen before the request screen opens.
        click(screen.findViewById(R.id.tv_next_return_goods));

        TestApp.waitFor(screen::isFinishing);
        Intent next = nextIntent();
        assertEquals("com.priretia.user.activity.ReturnRequestActivity", next.getComponent().getClassName());
        assertEquals(tid, next.getStringExtra("tid"));
        assertEquals(0, next.getIntExtra("type", -1));
        // The draft holds only the checked row: s0011 with num 2, while s0021 is left out.
        JsonObject draft = call("GET", "/return/findTransfer", null).getAsJsonObject();
        assertEquals(1, draft.getAsJsonArray("returnItems").size());
        JsonObject item = draft.getAsJsonArray("returnItems").get(0).getAsJsonObject();
        assertEquals("s0011", item.get("skuId").getAsString());
        assertEquals(2, item.get("num").getAsInt());
    }

    @Test
    public void nothingChosenIsRefused() {
        // With one row that is never checked, next shows a toast and starts nothing.
        Activity screen = choose(paidOrder("s0011", 1), 0, 1);
        click(screen.findViewById(R.id.tv_next_return_goods));
        assertTrue(ShadowToast.showedToast("请选择退货商品"));
        assertEquals(null, nextIntent());
    }

    @Test
    public void loweringAQuantityToZeroUnchecksTheRow() {
        Activity screen = choose(paidOrder("s0011", 1), 0, 1);
        // At the limit of 1, plus is refused with a toast that gives the returnable quantity.
        click(stepper(screen, 0).getChildAt(2));
        assertTrue(ShadowToast.showedToast("可退数量1"));
        // Minus from 1 to 0 unchecks the row, and plus back to 1 checks it again.
        click(stepper(screen, 0).getChildAt(0));
        assertEquals(false, items(screen).get(0).isSelect());
        click(stepper(screen, 0).getChildAt(2));
        assertEquals(true, items(screen).get(0).isSelect());
    }

    @Test
    public void returnableQuantityIsWhatWasShippedLessWhatIsBeingReturned() {
        // before shipping: all of it, less what a refund took
        String unshipped = paidOrder("s0011", 3, "s0021", 1);
        // A completed refund of 1 unit before shipping leaves 3 - 1 = 2 returnable for s0011,
        // while s0021 keeps its 1.
        String refund = newReturn(unshipped, "s0011", 1);
        call("GET", "/__test/return/audit?rid=" + refund, null);
        call("GET", "/__test/return/refund?rid=" + refund, null);
        Activity first = choose(unshipped, 0, 2);
        assertEquals(2, items(first).get(0).getCanReturnNum());
        assertEquals(1, items(first).get(1).getCanReturnNum());

        // part shipped: the shipped part, less an open return; unshipped items are not offered
        String part = paidOrder("s0011", 4, "s0021", 1);
        // 2 of the 4 units of s0011 ship, and an open return takes 1 of them, so 2 - 1 = 1 is
        // returnable; s0021 never shipped, so only one row is offered.
        call("GET", "/__test/trade/ship?tid=" + part + "&skuId=s0011&num=2", null);
        newReturn(part, "s0011", 1);
        Activity second = choose(part, 0, 1);
        assertEquals("s0011", items(second).get(0).getSkuId());
        assertEquals("1", ((TextView) stepper(second, 0).getChildAt(1)).getText().toString());
        // Plus on the single returnable unit is refused.
        click(stepper(second, 0).getChildAt(2));
        assertTrue(ShadowToast.showedToast("可退数量1"));
    }
}
