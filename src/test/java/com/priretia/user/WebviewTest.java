package com.priretia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pelsania.module_car.activity.FullReductionActivity;
import com.pelsania.module_car.activity.OrderPayActivity;
import com.pelsania.module_goods.activity.GoodsListActivity;
import com.pelsania.module_goods.activity.MaterialListActivity;
import com.pelsania.module_goods.activity.StoreActivity;
import com.priretia.base.utils.SPUtils;
import com.priretia.sign.activity.LoginActivity;
import com.priretia.user.activity.QualificationActivity;
import com.priretia.user.activity.UserWebviewActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The H5 container: which page a tag opens, and what each bridge handler the page calls does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class WebviewTest {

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
        UserTests.freshServer(TestApp.MOBILE);
    }

    private static Activity open(int tag) {
        return TestApp.open(ARouter.getInstance().build("/user/webview").withInt("tag", tag));
    }

    private static BridgeWebView web(Activity page) {
        return page.findViewById(R.id.wv_user_webview);
    }

    private static String url(Activity page) {
        return shadowOf((WebView) web(page)).getLastLoadedUrl();
    }

    /** The page calls a native handler. */
    private static void page(Activity page, String handler, String data) {
        assertTrue(handler, web(page).deliverHandlerCall(handler, data, null));
        TestApp.idle();
    }

    private static List<String> pageCalls(Activity page) {
        List<String> names = new ArrayList<>();
        for (BridgeWebView.PageCall call : web(page).getPageCalls()) {
            names.add(call.handlerName + " " + call.data);
        }
        return names;
    }

    @Test
    public void eachTagOpensItsPageWithTheTitleAndTheAppInfo() {
        Activity about = TestApp.open(ARouter.getInstance().build("/user/webview").withInt("tag", 4001004).withString("title", "关于我们"));
        assertEquals("https://m.mall.example/about-us", url(about));
        assertTrue(Screens.texts(about).contains("关于我们"));
        assertTrue(pageCalls(about).get(0).startsWith("BaseInfo {"));

        assertEquals("https://m.mall.example/goods-detail/s0011",
                url(TestApp.open(ARouter.getInstance().build("/user/webview").withInt("tag", 3001001).withString("goodsInfoId", "s0011"))));
        assertEquals("https://m.mall.example/ship-record/T100/0",
                url(TestApp.open(ARouter.getInstance().build("/user/webview").withInt("tag", 1001014).withString("orderId", "T100"))));
        assertEquals("https://m.mall.example/notice/1",
                url(TestApp.open(ARouter.getInstance().build("/user/webview").withInt("tag", 513).withString("jumpUrl", "https://m.mall.example/notice/1"))));
        assertEquals("https://m.mall.example/privacy", url(open(1001022)));

        Activity orders = TestApp.open(ARouter.getInstance().build("/user/webview").withInt("tag", 1001002)
                .withString("paramsJson", "{\"headTabKey\":\"0\"}"));
        assertEquals("https://m.mall.example/order-list", url(orders));
        assertTrue(pageCalls(orders).contains("orderList {\"headTabKey\":\"0\"}"));
    }

    @Test
    public void pageJumpsOpenNativeScreens() {
        Activity page = open(2001001);
        page(page, "goStoreMain", "{\"storeId\":1002}");
        Intent store = TestApp.nextIntent();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1002L, store.getLongExtra("storeId", 0));

        page(page, "goCouponPromotion", "{\"couponId\":\"cp01\",\"activityId\":\"ca01\"}");
        Intent coupon = TestApp.nextIntent();
        assertEquals(FullReductionActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals(1, coupon.getIntExtra("tag", -1));
        assertEquals("cp01", coupon.getStringExtra("couponId"));

        page(page, "goGoodsDetail", "{\"href\":\"s0031\"}");
        Intent goods = TestApp.nextIntent();
        assertEquals(3001001, goods.getIntExtra("tag", 0));
        assertEquals("s0031", goods.getStringExtra("goodsInfoId"));

        page(page, "goMagicLink", "{\"data\":{\"wechat\":{\"pathname\":\"/page/poster/1\"}}}");
        assertEquals("https://m.mall.example/page/poster/1", TestApp.nextIntent().getStringExtra("jumpUrl"));

        page(page, "growthPointTel", "{\"tel\":\"4008001234\"}");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        page(page, "orderInvoiceErrorTip", "");
        assertEquals("请选择单独的发票收货地址", UserTests.toast());

        page(page, "searchToGoodsDetail", "{\"key\":\"饮用水\"}");
        Intent list = TestApp.nextIntent();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("饮用水", list.getStringExtra("keyword"));
        assertTrue(page.isFinishing());

        Activity other = open(1001003);
        page(other, "goUserInvoice", "");
        assertEquals(QualificationActivity.class.getName(), TestApp.nextIntent().getComponent().getClassName());
        assertTrue(other.isFinishing());

        Activity third = open(1001003);
        page(third, "goOrderList", "");
        Intent orders = TestApp.nextIntent();
        assertEquals(UserWebviewActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1001002, orders.getIntExtra("tag", 0));
        assertTrue(orders.getStringExtra("paramsJson").contains("payState-NOT_PAID"));
    }

    @Test
    public void picksGoBackToTheOrderBeingConfirmed() {
        Activity coupons = TestApp.open(ARouter.getInstance().build("/user/webview").withInt("tag", 1001012)
                .withString("fromRouterName", "ConfirmOrderActivity").withString("paramsJson", "{\"storeId\":1001}"));
        assertTrue(pageCalls(coupons).contains("couponPageInfo {\"storeId\":1001}"));
        page(coupons, "useCoupon", "{\"couponCodeId\":\"cc1\"}");
        assertEquals(201, shadowOf(coupons).getResultCode());
        assertEquals("{\"couponCodeId\":\"cc1\"}", shadowOf(coupons).getResultIntent().getStringExtra("useCouponJson"));
        assertTrue(coupons.isFinishing());

        Activity address = TestApp.open(ARouter.getInstance().build("/user/webview").withInt("tag", 1001006)
                .withString("fromRouterName", "ConfirmOrderActivity"));
        assertTrue(pageCalls(address).contains("fromOrderConfirm "));
        page(address, "receiveAddress", "{\"deliveryAddressId\":\"addr002\"}");
        assertEquals(200, shadowOf(address).getResultCode());
        assertEquals("{\"deliveryAddressId\":\"addr002\"}", shadowOf(address).getResultIntent().getStringExtra("addressJson"));

        Activity invoice = TestApp.open(ARouter.getInstance().build("/user/webview").withInt("tag", 3001003).withString("storeId", "1001")
                .withString("fromRouterName", "ConfirmOrderActivity"));
        assertEquals("https://m.mall.example/order-invoice/1001", url(invoice));
        page(invoice, "orderInvoice", "{\"invoiceType\":0}");
        assertEquals(202, shadowOf(invoice).getResultCode());
    }

    @Test
    public void payingFromThePageOpensThePayScreen() {
        Activity page = open(1001002);
        page(page, "goPayOnline", "{\"tid\":\"T100\"}");
        Intent pay = TestApp.nextIntent();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("T100", pay.getStringExtra("tradeId"));
        assertEquals("UserWebviewActivity", pay.getStringExtra("fromRouterName"));
        assertTrue(page.isFinishing());

        Activity flash = open(1001002);
        page(flash, "goPayFlashSlae", "{\"parentTid\":\"P200\"}");
        Intent parent = TestApp.nextIntent();
        assertEquals("P200", parent.getStringExtra("parentId"));
        assertEquals("ConfirmOrderActivity", parent.getStringExtra("fromRouterName"));
    }

    @Test
    public void anExpiredTokenOnThePageLogsOut() {
        Activity page = open(1001005);
        page(page, "tokenError", "");
        assertEquals(LoginActivity.class.getName(), TestApp.nextIntent().getComponent().getClassName());
        assertEquals("", SPUtils.getInstance("pelsania").getString("Bearer_token"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGoodsPageCanBeSharedAndOpensItsMaterials() {
        Activity page = TestApp.open(ARouter.getInstance().build("/user/webview").withInt("tag", 3001001).withString("goodsInfoId", "s0011"));
        page(page, "goodsDetail", "{\"id\":\"s0011\",\"shopId\":\"1001\",\"storeName\":\"鸿星自营旗舰店\","
                + "\"goodsInfoActual\":{\"goodsId\":\"g001\",\"goodsInfoId\":\"s0011\"},"
                + "\"data\":{\"title\":\"清泉天然饮用水\",\"desc\":\"好水\",\"imgUrl\":\"\",\"url\":\"/goods-detail/s0011\"}}");
        assertTrue(Screens.texts(page).contains("商品详情"));
        View share = page.findViewById(R.id.iv_share_titlebar_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        TestApp.idle();
        Screens.click(page.getWindow().getDecorView(), R.id.mtv_copyurl_share_popup);
        assertEquals("复制链接成功", UserTests.toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.mall.example/goods-detail/s0011", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Screens.click(page, R.id.iv_material_titlebar_right);
        Intent materials = TestApp.nextIntent();
        assertEquals(MaterialListActivity.class.getName(), materials.getComponent().getClassName());
        assertEquals("g001", materials.getStringExtra("goodsId"));
        assertEquals("s0011", materials.getStringExtra("goodsInfoId"));

        // back with no page history closes the container
        ((CommonTitleBar) page.findViewById(R.id.titleBar_user_webview)).getLeftImageButton().performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theOlderOrderListContainerStillOpensItsPage() {
        Activity legacy = TestApp.open(ARouter.getInstance().build("/user/orderList").withInt("tag", 1001002));
        BridgeWebView web = legacy.findViewById(R.id.wv_order_list);
        assertEquals("https://m.shop.example/order-list", shadowOf((WebView) web).getLastLoadedUrl());
        // a jump to another host is not followed
        Activity other = TestApp.open(ARouter.getInstance().build("/user/orderList").withInt("tag", 513).withString("jumpUrl", "https://other.example/x"));
        assertEquals("https://m.shop.example", shadowOf((WebView) other.findViewById(R.id.wv_order_list)).getLastLoadedUrl());
    }
}
