/*
 * Drives the native goods detail screen through its route and checks what it shows and where its
 * buttons lead. Every test opens the screen with detail(), which waits for the store-entry text
 * before returning, so assertions only run on a loaded page. Some tests check the next started
 * intent instead of a new screen. Others poll the server or the cart count until the change lands,
 * because those updates arrive after the click returns.
 */
package com.pelsania.module_goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonElement;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The native goods detail, opened by its route. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Runs once for the whole class, so all tests share one server and what it stores. That is why
     * the cart test compares against the count it reads first, not against a fixed number.
     */
    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    /**
     * Runs before every test, so each test starts logged in.
     */
    @Before
    public void login() {
        TestApp.login();
    }

    /**
     * Opens the detail for one goods info id and blocks until the store-entry text 进店逛逛 is on
     * screen. It then lets the remaining work settle, so callers can read texts and click at once.
     */
    private static Activity detail(String goodsInfoId) {
        Activity screen = TestApp.open(ARouter.getInstance().build("/goodsInfo/GoodsDetail").withString("goodsInfoId", goodsInfoId));
        TestApp.waitFor(() -> Screens.texts(screen).contains("进店逛逛"));
        TestApp.settle();
        return screen;
    }

    @Test
    public void detailShowsGoodsPricesStoreAndBrand() {
        String shown = Screens.texts(detail("s0011"));
        assertTrue(shown.contains("清泉天然饮用水 550ml*24瓶"));
        // The price is shown as a low-to-high range with two decimals.
        assertTrue(shown.contains("￥36.00~42.00"));
        assertTrue(shown.contains("鸿星自营旗舰店"));
        assertTrue(shown.contains("清泉"));
        assertTrue(shown.contains("源自深层水源，天然弱碱。"));
    }

    @Test
    public void addToCartFromTheDetailPutsTheChosenCountInTheCart() {
        Activity screen = detail("s0071");
        // Read before the click so the wait below checks for one more item, whatever earlier tests
        // left in the cart.
        int before = TestApp.cartCount();
        Screens.click(screen, R.id.tv_add_goods_detail);
        // The first click opened the buy popup; this click confirms with the popup's default
        // count.
        Screens.click(Screens.first(screen, R.id.tv_add_popup_buy_goods));
        TestApp.waitFor(() -> TestApp.cartCount() == before + 1);
        TestApp.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses + in the buy popup until the stepper refuses, returns the warning shown. */
    private static String stepUpUntilRefused(Activity screen) {
        // Opens the buy popup. The stepper is a view group whose child 1 shows the count and whose
        // child 2 is the + button.
        Screens.click(screen, R.id.tv_add_goods_detail);
        android.view.ViewGroup stepper = (android.view.ViewGroup) Screens.first(screen, R.id.addSubUtils_popup_buy_goods);
        // Clears earlier toasts so the loop stops only on a warning raised by these presses.
        ShadowToast.reset();
        // Stops at the first toast; the cap of 1000 presses keeps the loop finite if no toast ever
        // comes.
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Screens.click(stepper.getChildAt(2));
        }
        // Example: for s0031 the limit warning appears when the count reads 20, giving "商品已超过可购买数量
        // at 20". If no toast came, the text starts with null.
        return ShadowToast.getTextOfLatestToast() + " at " + ((android.widget.TextView) stepper.getChildAt(1)).getText();
    }

    @Test
    public void buyPopupStepperStopsAtThePurchaseLimitAndAtStock() {
        // Each goods hits a different ceiling: s0031 stops at its purchase limit of 20, and s0071
        // stops at its stock of 600.
        assertEquals("商品已超过可购买数量 at 20", stepUpUntilRefused(detail("s0031")));
        assertEquals("超过库存数 at 600", stepUpUntilRefused(detail("s0071")));
    }

    @Test
    public void couponRowFetchesACoupon() {
        Activity screen = detail("s0011");
        Screens.click(screen, R.id.ll_coupon_goods_detail);
        // The coupon list loads after the click. This waits until at least one receive button
        // exists anywhere in the window, popups included.
        TestApp.waitFor(() -> !Screens.all(screen.getWindow().getDecorView(), R.id.iv_receive_popup_coupon).isEmpty());
        View receive = null;
        // Several receive buttons may exist and some may be hidden, so the first visible one is
        // picked.
        for (View v : Screens.all(screen.getWindow().getDecorView(), R.id.iv_receive_popup_coupon)) {
            if (v.isShown() && receive == null) {
                receive = v;
            }
        }
        Screens.click(receive);
        // Success shows as some received marker becoming visible.
        TestApp.waitFor(() -> Screens.all(screen.getWindow().getDecorView(), R.id.iv_received_popup_coupon).stream().anyMatch(View::isShown));
    }

    @Test
    public void promotionRowListsPromotionsWhichOpenTheirGoodsAndCartButtonOpensTheCart() {
        Activity screen = detail("s0011");
        Screens.click(screen, R.id.ll_marketing_goods_detail);
        // Waits for both the list view and at least one row, since the rows arrive after the list
        // itself.
        TestApp.waitFor(() -> !Screens.all(screen.getWindow().getDecorView(), R.id.recyclerView_marketing_popup_details_promotion).isEmpty()
                && ((android.view.ViewGroup) Screens.first(screen, R.id.recyclerView_marketing_popup_details_promotion)).getChildCount() > 0);
        Screens.click(((android.view.ViewGroup) Screens.first(screen, R.id.recyclerView_marketing_popup_details_promotion)).getChildAt(0));
        android.content.Intent next = TestApp.nextIntent();
        assertEquals("com.pelsania.module_car.activity.FullReductionActivity", Screens.target(next));
        // The first promotion row opens the full reduction screen with tag 0.
        assertEquals(0, next.getIntExtra("tag", -1));
        Screens.click(screen, R.id.btn_cart_goods_detail);
        assertEquals("com.pelsania.module_car.activity.ShoppingCartActivity", Screens.target(TestApp.nextIntent()));
    }

    @Test
    public void collectAndShareLink() {
        Activity screen = detail("s0021");
        Screens.click(screen, R.id.btn_collect_goods_detail);
        TestApp.waitFor(() -> {
            // Polls the server's first page of ten followed goods until s0021 is among them. This
            // way the check sees the stored follow, not just a button state.
            for (JsonElement e : TestApp.authed("POST", "/goods/goodsFollows", "{\"pageNum\":0,\"pageSize\":10}")
                    .getAsJsonObject("context").getAsJsonObject("goodsInfos").getAsJsonArray("content")) {
                if ("s0021".equals(e.getAsJsonObject().get("goodsInfoId").getAsString())) {
                    return true;
                }
            }
            return false;
        });
        // The right image button of the title bar opens the share sheet.
        Screens.click(((com.wuhenzhizao.titlebar.widget.CommonTitleBar) screen.findViewById(R.id.titleBar_goods_detail)).getRightImageButton());
        Screens.click(Screens.first(screen, R.id.mtv_copyurl_share_popup));
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeButtonOpensTheGoodsStore() {
        Screens.click(detail("s0011"), R.id.btn_store_goods_detail);
        android.content.Intent store = TestApp.nextIntent();
        assertEquals("com.pelsania.module_goods.activity.StoreActivity", Screens.target(store));
        // The store id travels as a long; the default of 0 would show the extra is missing.
        assertEquals(1001L, store.getLongExtra("storeId", 0));
    }

    @Test
    public void posterFromTheShareSheetGetsThisGoodsAndItsImages() {
        Activity screen = detail("s0011");
        Screens.click(((com.wuhenzhizao.titlebar.widget.CommonTitleBar) screen.findViewById(R.id.titleBar_goods_detail)).getRightImageButton());
        Screens.click(Screens.first(screen, R.id.mtv_image_share_popup));
        android.content.Intent poster = TestApp.nextIntent();
        assertEquals("com.pelsania.module_goods.activity.PosterActivity", Screens.target(poster));
        // The goods id g001 differs from the goods info id s0011 that opened the screen; the
        // poster gets the former.
        assertEquals(1, poster.getIntExtra("tag", 0));
        assertEquals("g001", poster.getStringExtra("goodsId"));
        assertEquals("清泉天然饮用水 550ml*24瓶", poster.getStringExtra("title"));
        // Both images of the goods are passed, in order.
        assertEquals(java.util.Arrays.asList("https://img.mall.example/goods/g001.jpg", "https://img.mall.example/goods/g001-2.jpg"),
                poster.getStringArrayListExtra("imageUrls"));
    }
}
