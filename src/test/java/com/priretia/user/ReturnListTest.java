/*
 * Covers the returns list under Robolectric, with orders, returns and state changes created
 * through the OrderTestSupport helpers and a test-only audit route on the server. Each test builds
 * its returns first; openAt then switches the ViewPager to a tab and waits until that tab's list
 * data holds the new return id. Tabs are read by index: 0 shows returns in every state, 1 those
 * awaiting audit and 2 the audited ones, as the first test checks. Rows are then tapped to check
 * the launched intent, the cancel flow and the shipment button.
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
import com.priretia.base.bean.Return;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** /user/returnList: the nine return tabs and the jobs of their rows. */
@RunWith(RobolectricTestRunner.class)
public class ReturnListTest {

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
        // Finds the tab's page in the ViewPager and returns the RecyclerView inside it.
        return OrderTestSupport.pageList(screen, R.id.vp_return_list, tab, R.id.recyclerView_return_list);
    }

    /**
     * Collects the ids of the Return items bound to the list, so checks do not depend on row text.
     */
    private static List<String> ids(View list) {
        List<String> ids = new ArrayList<>();
        for (Return item : OrderTestSupport.<Return>data(list)) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** Opens the returns, turns to the tab and waits until it lists the return (newest first). */
    private static Activity openAt(int tab, String rid) {
        Activity screen = open("/user/returnList", null, null);
        ((ViewPager) screen.findViewById(R.id.vp_return_list)).setCurrentItem(tab);
        // Waits on the id itself, so the check holds whatever other returns the list already
        // shows.
        TestApp.waitFor(() -> ids(list(screen, tab)).contains(rid));
        return screen;
    }


    @Test
    public void eachTabListsTheReturnsOfItsState() {
        String waiting = newReturn(paidOrder("s0011", 1), "s0011", 1);
        String approved = newReturn(paidOrder("s0011", 1), "s0011", 1);
        // The audit route moves this return on, so it leaves tab 1 and appears in tab 2 while tab
        // 0 keeps both returns.
        call("GET", "/__test/return/audit?rid=" + approved, null);

        Activity screen = openAt(0, approved);
        assertTrue(ids(list(screen, 0)).contains(waiting));
        assertTrue(texts(screen).contains("待审核"));
        assertTrue(texts(screen).contains("待退款"));
        // Tab 1 is waited on rather than read at once because its list arrives after the screen
        // opens.
        TestApp.waitFor(() -> ids(list(screen, 1)).contains(waiting));
        assertFalse(ids(list(screen, 1)).contains(approved));
        ((ViewPager) screen.findViewById(R.id.vp_return_list)).setCurrentItem(2);
        TestApp.waitFor(() -> ids(list(screen, 2)).contains(approved));
        assertFalse(ids(list(screen, 2)).contains(waiting));
    }

    @Test
    public void tappingARowOpensTheReturnDetails() {
        String rid = newReturn(paidOrder("s0011", 1), "s0011", 1);
        Activity screen = openAt(1, rid);
        // Row 0 is the newest return, which is the one just made.
        click(row(list(screen, 1), 0));
        Intent next = nextIntent();
        assertEquals("com.priretia.user.activity.ReturnDetailsActivity", next.getComponent().getClassName());
        assertEquals(rid, next.getStringExtra("returnNo"));
    }

    @Test
    public void cancellingAReturnAsksThenVoidsItAndDropsTheRow() {
        String rid = newReturn(paidOrder("s0011", 1), "s0011", 1);
        Activity screen = openAt(1, rid);
        // The cancel button sits on the list row itself, so this flow needs no details screen.
        click(row(list(screen, 1), 0).findViewById(R.id.btn_cancel_return_details));
        confirmPopup(screen, "您确定要取消该退货退款？");
        TestApp.waitFor(() -> !ids(list(screen, 1)).contains(rid));
        // returnOf fetches the return from the server, whose flow state must now be VOID.
        assertEquals("VOID", returnOf(rid).get("returnFlowState").getAsString());
    }

    @Test
    public void cancellingInTheDetailsDropsTheRowFromItsTabOnly() {
        String rid = newReturn(paidOrder("s0011", 1), "s0011", 1);
        String approved = newReturn(paidOrder("s0011", 1), "s0011", 1);
        call("GET", "/__test/return/audit?rid=" + approved, null);
        Activity screen = openAt(1, rid);
        // Both other tabs must hold their rows before the cancel; otherwise the later checks could
        // pass on a list that had simply not loaded.
        TestApp.waitFor(() -> ids(list(screen, 2)).contains(approved) && ids(list(screen, 0)).contains(rid));
        click(row(list(screen, 1), 0));
        // Launches the activity from the intent the tap queued, so the details screen really runs.
        Activity details = TestApp.startNext();
        TestApp.waitFor(() -> texts(details).contains("待审核"));
        click(details.findViewById(R.id.btn_cancel_return_details));
        confirmPopup(details, "您确定要取消该退货退款？");
        TestApp.waitFor(() -> !ids(list(screen, 1)).contains(rid));
        // the other tabs act on their own row of that return: the audited tab keeps its row, the all tab shows it void
        TestApp.waitFor(() -> {
            for (Return item : OrderTestSupport.<Return>data(list(screen, 0))) {
                // A false result here, or an absent id, keeps the wait going until the all tab
                // shows the row as VOID.
                if (item.getId().equals(rid)) return "VOID".equals(item.getReturnFlowState());
            }
            return false;
        });
        assertTrue(ids(list(screen, 2)).contains(approved));
    }

    @Test
    public void anApprovedGoodsReturnOffersToFillInItsShipment() {
        String rid = approvedGoodsReturn();
        Activity screen = openAt(2, rid);
        assertTrue(texts(screen).contains("待填写物流"));
        View row = row(list(screen, 2), 0);
        // An approved goods return offers no cancel button, only the logistics one.
        assertEquals(View.GONE, row.findViewById(R.id.btn_cancel_return_details).getVisibility());
        click(row.findViewById(R.id.btn_logistics_return_details));
        Intent next = nextIntent();
        assertEquals("com.priretia.user.activity.FillInLogisticsActivity", next.getComponent().getClassName());
        assertEquals(rid, next.getStringExtra("returnNo"));
    }
}
