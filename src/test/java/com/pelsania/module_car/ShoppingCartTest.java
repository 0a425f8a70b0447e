/*
 * Tests the shopping cart screen: lines grouped by store, the selection and its priced total, the
 * quantity stepper and input popup, edit mode with delete and collect, invalid lines, store
 * coupons, promotion switching, full gifts, recommended goods and settlement. Each test logs in
 * and empties the cart, puts lines on the test server through CartTests, then opens the cart and
 * waits until either the settle button or the empty-cart text shows. Checks read both the drawn
 * texts and the cart the server returns, so a change counts only once the server holds it. Rows
 * are found by goods name, and popups are worked through their view ids.
 */
package com.pelsania.module_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelsania.module_car.activity.ConfirmOrderActivity;
import com.pelsania.module_car.activity.FullReductionActivity;
import com.pelsania.module_car.activity.ShoppingCartActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    @Before
    public void emptyCart() {
        TestApp.login();
        // Lines left by earlier tests would change every total and count, so each test starts with
        // an empty cart.
        CartTests.emptyCart();
    }

    private Activity openCart() {
        Activity cart = TestApp.open(ARouter.getInstance().build("/cart/ShoppingActivity"));
        // The settle button label shows when there are lines and the browse text when there are
        // none, so either one marks a loaded cart.
        TestApp.waitFor(() -> Screens.texts(cart).contains("去下单(") || Screens.texts(cart).contains("去逛逛"));
        return cart;
    }

    private static long lineNum(String skuId) {
        // Reads the server's cart, not the screen, and matches each line by its goods info id.
        for (JsonElement e : CartTests.cart().getAsJsonArray("goodsInfos")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("goodsInfoId").getAsString().equals(skuId)) {
                return g.get("buyCount").getAsLong();
            }
        }
        // An absent line counts as 0, which is how the delete tests tell that a line was removed.
        return 0;
    }

    /** The row view (of a cart line) that shows this goods name. */
    private static View row(Activity cart, String name) {
        for (View v : Screens.views(cart, R.id.ll_goods_info_cart_item)) {
            // The parent of the goods info block is the whole row, so the name may sit anywhere in
            // it; names match in part, and the first matching row wins.
            if (TestApp.texts((View) v.getParent()).contains(name)) {
                return (View) v.getParent();
            }
        }
        throw new AssertionError("no row " + name + " in " + Screens.texts(cart));
    }

    @Test
    public void cartListsLinesByStoreAndSelectionPricesThem() {
        CartTests.putLine("s0011", 2);
        CartTests.putLine("s0041", 4);
        Activity cart = openCart();
        assertEquals(ShoppingCartActivity.class, cart.getClass());
        String shown = Screens.texts(cart);
        assertTrue(shown, shown.contains("鸿星自营旗舰店") && shown.contains("清泉天然饮用水 550ml*24瓶") && shown.contains("绿源食品专营店"));
        // Nothing is selected on opening, so the settle button counts 0.
        assertTrue(shown, shown.contains("满5件享9折，还差5件") && shown.contains("去下单(0)"));

        Screens.clickShown(cart, R.id.ll_check_all_cart_total);
        // Selecting all prices both lines: 72.00 for two s0011 plus 50.00 for four s0041 makes
        // 122.00, over two lines.
        TestApp.waitFor(() -> Screens.texts(cart).contains("商品总额:￥122.00"));
        assertTrue(Screens.texts(cart).contains("去下单(2)"));

        // the store check drops that store's lines from the selection
        View store = null;
        for (View v : Screens.views(cart, R.id.tv_store_name_cart_item)) {
            if ("鸿星自营旗舰店".equals(((TextView) v).getText().toString())) {
                store = (View) v.getParent();
            }
        }
        // Climbs from the store name until some view holds the store check button, since the name
        // and the button sit in different containers.
        while (store.findViewById(R.id.ib_check_store_cart_item) == null) {
            store = (View) store.getParent();
        }
        Screens.click(store, R.id.ib_check_store_cart_item);
        // Unchecking s0011's store removes its 72.00, leaving the 50.00 of s0041 and one line.
        TestApp.waitFor(() -> Screens.texts(cart).contains("商品总额:￥50.00"));
        assertTrue(Screens.texts(cart).contains("去下单(1)"));
    }

    @Test
    public void stepperAndInputPopupChangeTheQuantity() {
        CartTests.putLine("s0011", 2);
        Activity cart = openCart();
        List<View> add = Screens.views(cart, R.id.num_addsub_cart_item);
        android.view.ViewGroup stepper = (android.view.ViewGroup) add.get(0);
        // Stepper children: 0 subtracts, 1 opens the input popup and 2 adds; the add brings the
        // server's count to 3.
        stepper.getChildAt(2).performClick();
        TestApp.waitFor(() -> lineNum("s0011") == 3);

        stepper.getChildAt(1).performClick();
        TestApp.idle();
        // An empty input and an input of 0 are each rejected with their own toast, and the popup
        // stays open between them.
        Screens.clickShown(cart, R.id.tv_confirm_input);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        EditText input = (EditText) Screens.view(cart, R.id.et_popup_input);
        input.setText("0");
        Screens.clickShown(cart, R.id.tv_confirm_input);
        assertEquals("输入数量不能为0", ShadowToast.getTextOfLatestToast());

        // (the popup closes on confirm)
        ((android.view.ViewGroup) Screens.views(cart, R.id.num_addsub_cart_item).get(0)).getChildAt(1).performClick();
        TestApp.idle();
        ((EditText) Screens.view(cart, R.id.et_popup_input)).setText("1");
        Screens.clickShown(cart, R.id.tv_confirm_input);
        // Entering 1 lowers the line from 3 to 1 on the server.
        TestApp.waitFor(() -> lineNum("s0011") == 1);
        // Lets the reloads finish so the stepper found below is the redrawn one.
        TestApp.settle();
        // the stepper keeps within the minimum
        ((android.view.ViewGroup) Screens.views(cart, R.id.num_addsub_cart_item).get(0)).getChildAt(0).performClick();
        // At 1, subtracting is refused with the below-minimum toast.
        assertEquals("低于最小购买数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editModeCollectsAndDeletesSelectedLines() {
        CartTests.putLine("s0011", 1);
        CartTests.putLine("s0021", 1);
        Activity cart = openCart();
        View title = Screens.view(cart, R.id.titleBar_cart);
        ((com.wuhenzhizao.titlebar.widget.CommonTitleBar) title).getRightTextView().performClick();
        TestApp.idle();
        assertTrue(Screens.texts(cart).contains("完成"));

        Screens.clickShown(cart, R.id.tv_delete_cart_edit);
        // Delete with nothing selected only shows a toast.
        assertEquals("您还没有选择商品哦", ShadowToast.getTextOfLatestToast());

        Screens.click(row(cart, "清泉天然饮用水"), R.id.ib_check_goods_cart_item);
        // Moves past the click throttle so the delete click that follows is not taken as a repeat.
        Screens.pastThrottle();
        Screens.clickShown(cart, R.id.tv_delete_cart_edit);
        assertTrue(Screens.texts(cart).contains("确定要删除商品吗？"));
        Screens.clickShown(cart, R.id.tv_confirm_popup_hint);
        // Both the server line and the drawn row must go; the longer name keeps the check from
        // matching other rows.
        TestApp.waitFor(() -> lineNum("s0011") == 0 && !Screens.texts(cart).contains("清泉天然饮用水 550ml"));

        Screens.click(row(cart, "桶装"), R.id.ib_check_goods_cart_item);
        // Collecting the last remaining line follows it and also takes it out of the cart, which
        // leaves the empty-cart view.
        Screens.clickShown(cart, R.id.ib_collect_cart_edit);
        TestApp.waitFor(() -> Screens.texts(cart).contains("去逛逛"));
        // The follow list on the server must now hold s0021.
        JsonObject follows = TestApp.authed("POST", "/goods/goodsFollows", "{\"pageNum\":0,\"pageSize\":10}");
        assertTrue(follows.toString(), follows.toString().contains("s0021"));
    }

    @Test
    public void longPressPopupDeletesTheLine() {
        CartTests.putLine("s0011", 1);
        CartTests.putLine("s0041", 2);
        Activity cart = openCart();
        // A long press on the goods block opens the modify popup; its delete removes only that
        // line, leaving s0011 at 1.
        row(cart, "苏打饼干").findViewById(R.id.ll_goods_info_cart_item).performLongClick();
        TestApp.idle();
        Screens.clickShown(cart, R.id.iv_delete_popup_modify_cart);
        TestApp.waitFor(() -> !Screens.texts(cart).contains("苏打饼干"));
        assertEquals(0, lineNum("s0041"));
        assertEquals(1, lineNum("s0011"));
    }

    @Test
    public void invalidLinesAreClearedAfterConfirming() {
        CartTests.putLine("s0011", 1);
        CartTests.putLine("s0012", 1);
        // The test endpoint makes s0012 invalid after it is already in the cart, so it shows under
        // the invalid group.
        TestApp.call("POST", "/__test/goods/invalidate?skuId=s0012", null, null);
        Activity cart = openCart();
        assertTrue(Screens.texts(cart), Screens.texts(cart).contains("失效商品"));
        Screens.clickShown(cart, R.id.tv_clear_invalid_cart_item);
        assertTrue(Screens.texts(cart).contains("确定清空失效商品吗？"));
        Screens.clickShown(cart, R.id.tv_confirm_popup_hint);
        TestApp.waitFor(() -> !Screens.texts(cart).contains("失效商品"));
        // Only the invalid line is cleared; the valid s0011 keeps its count of 1.
        assertEquals(0, lineNum("s0012"));
        assertEquals(1, lineNum("s0011"));
    }

    @Test
    public void storeCouponsAreFetchedReceivedAndUsed() {
        CartTests.putLine("s0061", 1);
        Activity cart = openCart();
        // Opens the store's coupon popup; receiving a coupon turns its button into a use button.
        Screens.clickShown(cart, R.id.iv_coupon_store_cart_item);
        TestApp.waitFor(() -> Screens.texts(cart).contains("无门槛"));
        Screens.clickShown(cart, R.id.iv_receive_popup_coupon);
        TestApp.waitFor(() -> Screens.views(cart, R.id.iv_to_use_popup_coupon).size() > 0);
        JsonObject codes = TestApp.authed("POST", "/coupon-info/goods-list/", "[\"s0061\"]");
        // The server now marks the coupon as fetched for s0061.
        assertTrue(codes.toString(), codes.toString().contains("\"hasFetched\":true"));

        Screens.clickShown(cart, R.id.iv_to_use_popup_coupon);
        Intent next = TestApp.nextIntent();
        assertEquals(FullReductionActivity.class.getName(), next.getComponent().getClassName());
        // Use opens the coupon goods screen in coupon mode, tag 1, carrying the coupon and
        // activity ids.
        assertEquals(1, next.getIntExtra("tag", -1));
        // the last coupon of the popup is the platform one
        assertEquals("cp03", next.getStringExtra("couponId"));
        assertEquals("ca03", next.getStringExtra("activityId"));
    }

    @Test
    public void aLinesPromotionIsChangedInThePopupAndAddOnOpensItsGoods() {
        CartTests.putLine("s0021", 2);
        Activity cart = openCart();
        // s0021 belongs to two promotions, m01 and m04; whichever the server put first decides
        // which one is the other.
        String chosen = CartTests.cart("s0021").getAsJsonArray("goodsMarketings").get(0).getAsJsonObject().get("marketingId").getAsString();
        Screens.clickShown(cart, R.id.tv_promotion_goods_cart_item);
        List<View> checks = Screens.views(cart, R.id.ib_check_item_popup_promotion);
        assertEquals(2, checks.size());
        String other = "m01".equals(chosen) ? "m04" : "m01";
        for (View check : checks) {
            // The selected check marks the current promotion, so clicking the unselected one picks
            // the other.
            if (!check.isSelected()) {
                check.performClick();
                TestApp.idle();
                break;
            }
        }
        Screens.clickShown(cart, R.id.tv_confirm_popup_promotion);
        // Confirming moves the line to the other promotion on the server.
        TestApp.waitFor(() -> other.equals(CartTests.cart("s0021").getAsJsonArray("goodsMarketings").get(0).getAsJsonObject().get("marketingId").getAsString()));

        // The add-on link then opens the promotion goods screen with tag 0.
        TestApp.waitFor(() -> Screens.views(cart, R.id.tv_collect_bills_goods_cart_item).size() > 0);
        TestApp.settle();
        Screens.clickShown(cart, R.id.tv_collect_bills_goods_cart_item);
        Intent next = TestApp.nextIntent();
        assertEquals(FullReductionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("tag", -1));
    }

    @Test
    public void metFullGiftOffersGiftsToChoose() {
        CartTests.putLine("s0061", 3);
        Activity cart = openCart();
        // Nothing is selected yet, so the total is 0.00.
        assertTrue(Screens.texts(cart), Screens.texts(cart).contains("商品总额:￥0.00"));
        Screens.clickShown(cart, R.id.ll_check_all_cart_total);
        // the gift button and the count show before the selection is priced; the gifts can be chosen once
        // the server's reply for the selection (its total, and the gift rule met) has arrived
        TestApp.waitFor(() -> !Screens.texts(cart).contains("去下单(0)") && !Screens.texts(cart).contains("商品总额:￥0.00")
                && Screens.views(cart, R.id.ib_gift_goods_cart_item).size() > 0);
        Screens.clickShown(cart, R.id.ib_gift_goods_cart_item);
        assertTrue(Screens.texts(cart), Screens.texts(cart).contains("洁净家柠檬洗洁精"));
        // the popup's gift rows are laid out a frame later
        TestApp.waitFor(() -> Screens.views(cart, R.id.iv_check_full_gift).size() > 0);
        // Picks the first gift and confirms; a gift tag then shows in the cart.
        Screens.clickShown(cart, R.id.iv_check_full_gift);
        Screens.clickShown(cart, R.id.tv_confirm_popup_promotion);
        TestApp.waitFor(() -> Screens.views(cart, R.id.iv_gift_tag_cart_item).size() > 0);
    }

    @Test
    public void storeAndGoodsOpenTheirPages() {
        CartTests.putLine("s0011", 1);
        Activity cart = openCart();
        Screens.clickShown(cart, R.id.tv_store_name_cart_item);
        Intent store = TestApp.nextIntent();
        assertTrue(store.getComponent().getClassName().endsWith("StoreActivity"));
        // The store name opens the store page with store id 1001, the store of s0011.
        assertEquals(1001L, store.getLongExtra("storeId", 0));

        Screens.clickShown(cart, R.id.ll_goods_info_cart_item);
        Intent goods = TestApp.nextIntent();
        // The source extra tells the goods page whether it came from a cart line or from a
        // recommendation.
        assertEquals(3001001, goods.getIntExtra("tag", 0));
        assertEquals("s0011", goods.getStringExtra("goodsInfoId"));
        assertEquals("购物车商品", goods.getStringExtra("source"));
    }

    @Test
    public void recommendedGoodsOpenAndAreAddedToTheCart() {
        Activity cart = openCart();
        TestApp.waitFor(() -> Screens.views(cart, R.id.iv_add_recommend).size() > 0);
        View row = Screens.views(cart, R.id.iv_add_recommend).get(0);
        // Climbs to the list's direct child so the click opens the goods page instead of adding
        // the goods.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent goods = TestApp.nextIntent();
        assertEquals(3001001, goods.getIntExtra("tag", 0));
        assertEquals("购物车推荐", goods.getStringExtra("source"));

        Screens.views(cart, R.id.iv_add_recommend).get(0).performClick();
        // The add icon puts one line into the empty cart.
        TestApp.waitFor(() -> CartTests.cart().getAsJsonArray("goodsInfos").size() == 1);
        TestApp.waitFor(() -> Screens.texts(cart).contains("去下单("));
    }

    @Test
    public void settlingGoesToConfirmOrderOrAsksWhenAPromotionLapsed() {
        CartTests.putLine("s0011", 3);
        Activity cart = openCart();
        Screens.clickShown(cart, R.id.btn_settlement_cart_total);
        // Settling with nothing selected only shows a toast.
        assertEquals("您还没有选择商品哦", ShadowToast.getTextOfLatestToast());

        Screens.clickShown(cart, R.id.ll_check_all_cart_total);
        TestApp.waitFor(() -> Screens.texts(cart).contains("去下单(1)"));
        Screens.pastThrottle();
        Screens.clickShown(cart, R.id.btn_settlement_cart_total);
        // With the line selected, settling opens confirm order.
        Intent next = TestApp.waitForNext();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());

        // Pausing m01 on the server makes the next settle warn that a promotion lapsed; confirming
        // the warning still goes on to confirm order.
        TestApp.call("POST", "/__test/marketing/pause?marketingId=m01", null, null);
        try {
            Screens.pastThrottle();
            Screens.clickShown(cart, R.id.btn_settlement_cart_total);
            TestApp.waitFor(() -> Screens.texts(cart).contains("优惠失效提醒"));
            Screens.clickShown(cart, R.id.tv_confirm_popup_hint);
            assertEquals(ConfirmOrderActivity.class.getName(), TestApp.nextIntent().getComponent().getClassName());
        } finally {
            // Resumed in finally so later tests still find m01 running.
            TestApp.call("POST", "/__test/marketing/pause?marketingId=m01&resume=1", null, null);
        }
    }

    @Test
    public void emptyCartOffersBrowsingAndBackClosesThePage() {
        Activity cart = openCart();
        assertTrue(Screens.texts(cart).contains("去逛逛"));
        Screens.clickShown(cart, R.id.ll_go_empty_cart);
        Intent next = TestApp.nextIntent();
        assertTrue(next.getComponent().getClassName().endsWith("SearchResultActivity"));
        // Browsing opens search results with an empty keyword.
        assertEquals("", next.getStringExtra("keyword"));

        ((com.wuhenzhizao.titlebar.widget.CommonTitleBar) Screens.view(cart, R.id.titleBar_cart)).getLeftImageButton().performClick();
        TestApp.idle();
        // The title's back button finishes the cart.
        assertTrue(cart.isFinishing());
    }
}
