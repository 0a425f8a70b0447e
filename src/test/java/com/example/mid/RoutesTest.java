/*
 * Logs in to the stub server and seeds orders, a return and a refund, then opens every activity
 * and fragment route with the extras from loginAndSeed. Fragment routes are hosted in a bare Host
 * activity. Activity routes are started from the Intent that ARouter fires. check then requires a
 * shown, non-empty page and a non-empty visible title. Failures are collected, so one assert names
 * every broken path.
 */
package com.example.mid;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.core.ARouterTestSupport;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.server.StubServer;
import com.example.mid.testing.TestApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priretia.base.bean.Upgrade;
import com.priretia.base.utils.SPUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

/** Every route ARouter knows opens its screen, with the extras the app gives it, without a missing resource or a crash. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    /** A 1x1 PNG, for the poster's picture. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /**
     * JSON fragment returning one unit of s0021. The add and transfer calls share it, so both name
     * the same item.
     */
    private static final String ONE = "\"returnItems\":[{\"skuId\":\"s0021\",\"num\":1}]";
    /**
     * Ends with the closing brace of the whole object, so it must come last in a body.
     */
    private static final String REASON = "\"returnReason\":{\"NOTWANTED\":0},\"description\":\"买多了\"}";

    /**
     * Set by loginAndSeed and read by send. While it is null, send adds no Authorization header.
     */
    private static String token;

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    @Test
    public void everyRouteOpensItsScreen() {
        // Seeding runs first, so the ids captured in the extras exist on the server before any
        // screen asks for them.
        Map<String, UnaryOperator<Postcard>> extras = loginAndSeed();
        Map<String, RouteMeta> routes = ARouterTestSupport.routes();
        StringBuilder failures = new StringBuilder();
        int screens = 0;
        for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
            // Providers and other route types are skipped and not counted as screens.
            if (route.getValue().getType() != RouteType.ACTIVITY && route.getValue().getType() != RouteType.FRAGMENT) {
                continue;
            }
            screens++;
            try {
                // A route without an entry gets the identity operator, which adds no extras.
                Postcard postcard = extras.getOrDefault(route.getKey(), p -> p).apply(ARouter.getInstance().build(route.getKey()));
                if (route.getValue().getType() == RouteType.FRAGMENT) {
                    Fragment fragment = (Fragment) postcard.navigation();
                    Host host = Robolectric.buildActivity(Host.class).setup().get();
                    // commitNow attaches the fragment right away, so its view exists when settle
                    // and check run.
                    host.getSupportFragmentManager().beginTransaction().add(Host.FRAME, fragment).commitNow();
                    TestApp.settle();
                    check(fragment.getView());
                } else {
                    // Drains Intents left by earlier routes, so the next one read is the one this
                    // navigation fires.
                    while (TestApp.nextIntent() != null) {
                        continue;
                    }
                    // Navigates from the application context. The fired Intent is read back and
                    // handed to TestApp.start to build the screen.
                    postcard.navigation(RuntimeEnvironment.getApplication());
                    Intent intent = TestApp.nextIntent();
                    assertTrue("no activity started", intent != null);
                    Activity screen = TestApp.start(intent);
                    TestApp.settle();
                    check(screen.findViewById(android.R.id.content));
                }
            } catch (Throwable e) {
                // The loop records each failure and goes on. The first stack frame whose class
                // name starts with com.p is added to point at the failing line.
                failures.append('\n').append(route.getKey()).append(" -> ").append(e).append(Arrays.stream(e.getStackTrace())
                        .filter(frame -> frame.getClassName().startsWith("com.p")).findFirst().map(frame -> " at " + frame).orElse(""));
            }
        }
        assertTrue(screens + " screens, broken:" + failures, failures.length() == 0);
        // More than 60 screens are required (60 fails), so an empty or partial route table cannot
        // pass.
        assertTrue("routes found: " + routes.keySet(), screens > 60);
    }

    /** The screen's page layout is shown (not left loading), and its title bar, where it has a title, says something. */
    private static void check(View root) {
        // A page with the base content_layout is judged by that view; otherwise the root is used.
        View page = root.findViewById(com.priretia.base.R.id.content_layout);
        page = page == null ? root : page;
        // isShown requires the view and all its ancestors to be visible and attached.
        assertTrue("no content view", page instanceof ViewGroup && ((ViewGroup) page).getChildCount() > 0 && page.isShown());
        titles(root);
    }

    private static void titles(View view) {
        // Only a visible center title must have text; a hidden one may be empty.
        if (view instanceof CommonTitleBar && ((CommonTitleBar) view).getCenterTextView().getVisibility() == View.VISIBLE) {
            assertTrue("empty title", ((CommonTitleBar) view).getCenterTextView().getText().length() > 0);
        }
        // Recurses depth-first over the whole tree, so nested title bars are checked too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            titles(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Logs the seed customer in as LoginActivity does, makes the orders and the return the screens show; the extras by path. */
    private static Map<String, UnaryOperator<Postcard>> loginAndSeed() {
        JsonObject account = TestApp.login();
        token = account.get("token").getAsString();
        String customerId = account.get("customerId").getAsString();
        SPUtils.getInstance("pelsania").put("customerName",
                account.getAsJsonObject("customerDetail").get("customerName").getAsString());
        // The shipped order gets a deliver record. Its first deliverId feeds the Logistics and
        // MerchBill routes.
        String shipped = order(true);
        call("GET", "/__test/trade/ship?tid=" + shipped, null);
        String deliverId = call("GET", "/trade/deliverRecord/" + shipped + "/0", null).getAsJsonObject()
                .getAsJsonArray("tradeDeliver").get(0).getAsJsonObject().get("deliverId").getAsString();
        // The body is tid, then ONE, then REASON, which closes the object.
        String rid = call("POST", "/return/add", "{\"tid\":\"" + shipped + "\"," + ONE + "," + REASON).getAsString();
        // The return is audited and then transferred; its rid is the one used by the detail,
        // logistics and success routes.
        call("GET", "/__test/return/audit?rid=" + rid, null);
        call("POST", "/return/transfer", "{\"tid\":\"" + shipped + "\"," + ONE + "}");
        // A second paid order is refunded in full (empty returnItems), then audited and refunded,
        // for the COMPLETED RefundRecord route.
        String paid = order(true);
        String refunded = call("POST", "/return/addRefund", "{\"tid\":\"" + paid + "\",\"returnItems\":[]," + REASON).getAsString();
        call("GET", "/__test/return/audit?rid=" + refunded, null);
        call("GET", "/__test/return/refund?rid=" + refunded, null);
        // Left unpaid for the OrderPay and OfflinePay routes.
        String unpaid = order(false);
        // A last confirm leaves a purchase snapshot in place for the confirm-order screen.
        confirm();
        // ISO-8859-1 maps each byte to one char and back unchanged, so the PNG bytes survive being
        // placed in the String body. The reply's first element becomes the Poster image.
        String image = send("POST", "/common/uploadResource?resourceType=IMAGE", "multipart/form-data; boundary=B",
                ("--B\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"poster.png\"\r\n\r\n"
                        + new String(Base64.getDecoder().decode(PNG), StandardCharsets.ISO_8859_1) + "\r\n--B--\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1))
                .getAsJsonArray().get(0).getAsString();
        // The Upgrade comes from the server's settings, so the version screen gets a filled
        // object.
        Upgrade upgrade = new Gson().fromJson(call("GET", "/mobile-setting/get-app-upgrade-setting", null), Upgrade.class);
        Map<String, UnaryOperator<Postcard>> extras = new HashMap<>();
        // These lambdas capture the token and ids seeded above, so each route opens against data
        // made in this run.
        extras.put("/sign/ImproveInfo", p -> p.withInt("tag", 0).withString("token", token).withString("customerId", customerId));
        extras.put("/sign/ForgetPsw", p -> p.withInt("tag", 0));
        extras.put("/user/AddressModify", p -> p.withString("deliveryAddressId", "addr001"));
        extras.put("/user/webview", p -> p.withInt("tag", 1001013).withString("title", "会员注册协议"));
        extras.put("/user/orderList", p -> p.withInt("tag", 1001002).withString("title", "订单列表"));
        extras.put("/user/version", p -> p.withSerializable("upgrade", upgrade));
        extras.put("/user/OrderDetails", p -> p.withString("orderId", shipped));
        extras.put("/user/Delivery", p -> p.withString("tradeId", shipped));
        // type 0 is not 1, which ReturnGoodsActivity documents as the refund case.
        extras.put("/user/returnGoods", p -> p.withString("tid", shipped).withInt("type", 0));
        extras.put("/user/returnRequest", p -> p.withString("tid", shipped).withInt("type", 0));
        extras.put("/user/ReturnDetails", p -> p.withString("returnNo", rid));
        extras.put("/user/RefundRecord", p -> p.withString("returnNo", refunded).withString("returnFlowState", "COMPLETED"));
        extras.put("/user/FillInLogistics", p -> p.withString("returnNo", rid));
        extras.put("/user/returnSuccess", p -> p.withString("returnNo", rid));
        extras.put("/cart/Logistics", p -> p.withString("tradeId", shipped).withString("deliverId", deliverId));
        extras.put("/cart/MerchBill", p -> p.withString("tradeId", shipped).withString("deliverId", deliverId));
        extras.put("/cart/OrderPay", p -> p.withString("tradeId", unpaid).withString("fromRouterName", "OrderDetailsActivity"));
        extras.put("/cart/OfflinePay", p -> p.withString("tradeId", unpaid));
        extras.put("/cart/PaySuccess", p -> p.withString("tradeId", paid));
        extras.put("/cart/OrderSuccess", p -> p.withDouble("amount", 37.8));
        extras.put("/cart/PayStyle", p -> p.withInt("payType", 0));
        extras.put("/cart/BankNo", p -> p.withString("bankNo", "6222020200112233445"));
        extras.put("/cart/FullReduction", p -> p.withInt("tag", 0).withString("marketingId", "m01"));
        extras.put("/goodsInfo/Store", p -> p.withLong("storeId", 1001L));
        extras.put("/goodsInfo/StoreCategory", p -> p.withLong("storeId", 1001L).withString("shopId", "1001"));
        extras.put("/goodsInfo/StoreInfo", p -> p.withString("storeId", "1001"));
        extras.put("/goodsInfo/GoodsDetail", p -> p.withString("goodsInfoId", "s0011"));
        extras.put("/goodsInfo/GoodsList", p -> p.withString("keyword", "饮用水"));
        extras.put("/goodsInfo/GoodsList2", p -> p.withString("cateId", "111").withString("cateName", "饮用水"));
        extras.put("/goodsInfo/SearchResult", p -> p.withString("keyword", "饮用水"));
        extras.put("/goodsInfo/MaterialList", p -> p.withString("goodsId", "g001").withString("goodsInfoId", "s0011"));
        extras.put("/goodsInfo/PublishMaterial", p -> p.withString("goodsId", "g001"));
        extras.put("/goodsInfo/Poster", p -> p.withInt("tag", 0).withString("goodsId", "g001").withString("title", "清泉天然饮用水")
                .withStringArrayList("imageUrls", new ArrayList<>(Arrays.asList(image))));
        extras.put("/Goods/StoreHome", p -> p.withLong("storeId", 1001L));
        extras.put("/Goods/StoreNew", p -> p.withLong("storeId", 1001L));
        return extras;
    }

    /** Buys two of s0021 as the confirm-order screen does, paid or not; the trade id. */
    private static String order(boolean pay) {
        confirm();
        // Commit relies on the snapshot that confirm saved just before. The trade id is taken from
        // the first element of the reply array.
        String tid = call("POST", "/trade/commit", "{\"consigneeId\":\"addr001\",\"storeCommitInfoList\":[],\"forceCommit\":true,"
                + "\"orderSource\":\"ANDROID\"}").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        if (pay) {
            call("GET", "/__test/trade/pay?tid=" + tid, null);
        }
        return tid;
    }

    /** Saves the purchase snapshot the confirm-order screen shows. */
    private static void confirm() {
        call("PUT", "/trade/confirm", "{\"tradeItems\":[{\"skuId\":\"s0021\",\"num\":2}],\"tradeMarketingList\":[],"
                + "\"forceConfirm\":false}");
    }

    private static JsonElement call(String method, String path, String json) {
        return TestApp.ok(TestApp.authed(method, path, json));
    }

    /** A multipart call to the server stand-in, with the token; the reply's context. */
    private static JsonElement send(String method, String path, String type, byte[] body) {
        try {
            // The base URL comes from the mid.baseUrl system property.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mid.baseUrl") + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // HttpURLConnection throws on an HTTP error status, and the catch below turns that
            // into an AssertionError.
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bytes);
            }
            JsonObject reply = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
            // Every reply must have code equal to StubServer.OK. The path and reply go into the
            // failure message.
            assertTrue(path + ": " + reply, StubServer.OK.equals(reply.get("code").getAsString()));
            return reply.get("context");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A plain activity to host a fragment route, as the app's screens host theirs. */
    private static class Host extends FragmentActivity {
        /**
         * Fixed view id of the container that fragment routes are added to.
         */
        static final int FRAME = 0x7f0affff;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The app's theme is set before super.onCreate, so the fragment's views inflate with
            // it.
            setTheme(getApplicationInfo().theme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(FRAME);
            setContentView(frame);
        }
    }
}
