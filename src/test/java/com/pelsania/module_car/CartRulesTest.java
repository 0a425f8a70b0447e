/*
 * Checks the amounts the cart and order-confirm screens compute and show against prices set up on
 * the StubServer: promotion levels by amount and by count, totals, freight, points and return
 * points. Each test starts logged in with an empty server cart. It fills the cart over HTTP
 * through CartTests, opens the screen by its route, and waits for a text the finished screen shows
 * before asserting.
 */
package com.pelsania.module_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the cart and order screens compute and show: promotion thresholds, totals, freight and points. */
@Config(qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    @BeforeClass
    public static void server() {
        // One server for the whole class, so the cart and the customer's points carry from test to
        // test; @Before empties the cart each time.
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    @Before
    public void login() {
        TestApp.login();
        CartTests.emptyCart();
    }

    @Test
    public void promotionLevelsAndTheirLackFollowTheSelectedLinesAndPriceTheCart() {
        CartTests.putLine("s0011", 6);
        CartTests.putLine("s0041", 4);
        Activity cart = TestApp.open(ARouter.getInstance().build("/cart/ShoppingActivity"));
        // "去下单(" appears only once the cart has loaded its lines.
        TestApp.waitFor(() -> Screens.texts(cart).contains("去下单("));
        // nothing selected: the whole first level is lacking
        assertTrue(Screens.texts(cart), Screens.texts(cart).contains("满100元减10，还差100元"));

        // Selecting all puts both lines into the promotion pricing.
        Screens.clickShown(cart, R.id.ll_check_all_cart_total);
        // 6 x 36 = 216 reaches the second level (200 - 25); 4 biscuits lack one for 10% off
        TestApp.waitFor(() -> Screens.texts(cart).contains("您已满足满200元减25"));
        String shown = Screens.texts(cart);
        assertTrue(shown, shown.contains("满5件享9折，还差1件"));
        // 266 = 216 + 4 × 12.50; only the amount level (200 minus 25) applies here.
        assertTrue(shown, shown.contains("商品总额:￥266.00  优惠:￥25.00"));

        // the fifth biscuit meets the count level: 62.5 x 10% more off
        // (the biscuits, added last, are listed first)
        ((ViewGroup) Screens.views(cart, R.id.num_addsub_cart_item).get(0)).getChildAt(2).performClick();
        // Child 2 of the quantity control raises the biscuits from 4 to 5. The total becomes 216 +
        // 5 × 12.50 = 278.50. The discount becomes 25 + 10% of 62.50 = 31.25.
        TestApp.waitFor(() -> Screens.texts(cart).contains("您已满足满5件享9折"));
        assertTrue(Screens.texts(cart), Screens.texts(cart).contains("商品总额:￥278.50  优惠:￥31.25"));
    }

    private static Activity openConfirm() {
        Activity screen = TestApp.open(ARouter.getInstance().build("/cart/ConfirmOrder"));
        // Waits for both the points and the freight rows; settle then lets later replies land.
        TestApp.waitFor(() -> Screens.texts(screen).contains("积分") && Screens.texts(screen).contains("运费"));
        TestApp.settle();
        return screen;
    }

    @Test
    public void freightPointsAndReturnPointsOfTheOrder() {
        // 36: under the free-freight 99 (freight 10); points at most 30% of 36 = 1080 of the 2000
        CartTests.checkout("s0011", 1);
        Activity small = openConfirm();
        String shown = Screens.texts(small);
        assertTrue(shown, shown.contains("共2000积分 最多可用1080积分抵扣￥10.8"));
        // 36 - 10.80 + 10
        assertTrue(shown, shown.contains("应付金额：\n￥35.20"));
        assertTrue(shown, shown.contains("运费\n￥10.00"));
        // 2% of what is paid for the goods (35.20 - 10 freight), in points
        assertTrue(shown, shown.contains("下单可返积分\n50"));

        // 108: free freight; 30% would be 3240 points, capped by the 2000 held
        CartTests.checkout("s0011", 3);
        // 88.00 = 108 less 20.00 for the 2000 points, with no freight.
        Activity large = openConfirm();
        shown = Screens.texts(large);
        assertTrue(shown, shown.contains("共2000积分 最多可用2000积分抵扣￥20.0"));
        assertTrue(shown, shown.contains("应付金额：\n￥88.00"));

        // below the 100 points the config asks for, none can be used
        JsonObject spent = TestApp.authed("POST", "/trade/commit", "{\"consigneeId\":\"addr001\",\"consigneeAddress\":\"上海\","
                + "\"storeCommitInfoList\":[{\"storeId\":1001,\"payType\":0,\"deliverWay\":1,\"invoiceType\":-1}],"
                + "\"forceCommit\":true,\"orderSource\":\"ANDROID\",\"points\":1950}");
        // Spending 1950 points leaves the customer 50, which the third checkout shows as below the
        // minimum.
        assertEquals(spent.toString(), "K-000000", spent.get("code").getAsString());

        CartTests.checkout("s0011", 1);
        Activity screen = openConfirm();
        assertTrue(Screens.texts(screen), Screens.texts(screen).contains("共50积分 达到100积分后可用于下单抵扣"));
        assertFalse(Screens.view(screen, R.id.ib_points_switch_confirm_order).isEnabled());
        // 36 + 10 freight, with nothing taken off for points.
        assertTrue(Screens.texts(screen).contains("应付金额：\n￥46.00"));
    }
}
