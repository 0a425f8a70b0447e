package com.priretia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mid.server.StubServer;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priretia.base.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * What the order and return tests share: logging in as the seed customer, making and moving
 * trades and returns over HTTP (the stand-in's own endpoints and /__test/ calls), and opening
 * routes the way the app does.
 */
final class OrderTestSupport {

    static StubServer server;
    private static String token;

    private OrderTestSupport() {
    }

    static void startServer() {
        server = TestApp.startServer();
    }

    /** Logs the seed customer in over HTTP and stores the token the way LoginActivity does. */
    static void login() {
        JsonObject body = new JsonObject();
        body.addProperty("customerAccount", Base64.getEncoder().encodeToString("13800000001".getBytes(StandardCharsets.UTF_8)));
        body.addProperty("customerPassword", Base64.getEncoder().encodeToString("123456".getBytes(StandardCharsets.UTF_8)));
        JsonObject account = call("POST", "/login", body).getAsJsonObject();
        token = account.get("token").getAsString();
        SPUtils.getInstance("pelsania").put("token", token);
        SPUtils.getInstance("pelsania").put("Bearer_token", "Bearer " + token);
        SPUtils.getInstance("pelsania").put("customerId", account.get("customerId").getAsString());
        SPUtils.getInstance("pelsania").put("customerName", "上海鸿运商贸有限公司");
        SPUtils.getInstance("pelsania").put("privacy", true);
    }

    /** Buys num of each sku (pairs skuId, num) with the default address; returns the trade id. */
    static String newOrder(Object... skuNums) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < skuNums.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("skuId", (String) skuNums[i]);
            item.addProperty("num", (Integer) skuNums[i + 1]);
            items.add(item);
        }
        JsonObject confirm = new JsonObject();
        confirm.add("tradeItems", items);
        confirm.add("tradeMarketingList", new JsonArray());
        call("PUT", "/trade/confirm", confirm);
        JsonObject commit = new JsonObject();
        commit.addProperty("consigneeId", "addr001");
        commit.add("storeCommitInfoList", new JsonArray());
        return call("POST", "/trade/commit", commit).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
    }

    static String paidOrder(Object... skuNums) {
        String tid = newOrder(skuNums);
        call("GET", "/__test/trade/pay?tid=" + tid, null);
        return tid;
    }

    static String shippedOrder(Object... skuNums) {
        String tid = paidOrder(skuNums);
        call("GET", "/__test/trade/ship?tid=" + tid, null);
        return tid;
    }

    static JsonObject trade(String tid) {
        return call("GET", "/trade/" + tid, null).getAsJsonObject();
    }

    static String flowState(String tid) {
        return trade(tid).getAsJsonObject("tradeState").get("flowState").getAsString();
    }

    /** Files a return of num of skuId (reason 不想要了) over HTTP; returns the return number. */
    static String newReturn(String tid, String skuId, int num) {
        JsonObject item = new JsonObject();
        item.addProperty("skuId", skuId);
        item.addProperty("num", num);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject reason = new JsonObject();
        reason.addProperty("NOTWANTED", 0);
        JsonObject body = new JsonObject();
        body.addProperty("tid", tid);
        body.add("returnItems", items);
        body.add("returnReason", reason);
        body.addProperty("description", "买多了");
        return call("POST", "/return/add", body).getAsString();
    }

    /** A goods return (the order was delivered) approved by the seller: it waits for the buyer's shipment. */
    static String approvedGoodsReturn() {
        String tid = shippedOrder("s0021", 1);
        String rid = newReturn(tid, "s0021", 1);
        call("GET", "/__test/return/audit?rid=" + rid, null);
        return rid;
    }

    static JsonObject returnOf(String rid) {
        return call("GET", "/return/" + rid, null).getAsJsonObject();
    }

    /** One call to the stand-in with the stored token; the reply's context (fails on any other code). */
    static JsonElement call(String method, String path, JsonElement body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bytes);
            }
            JsonObject reply = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
            assertEquals(path + ": " + reply.get("message"), StubServer.OK, reply.get("code").getAsString());
            return reply.get("context");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Navigates a route as the app does and shows the screen it opens. */
    static Activity open(String path, String key, Object value) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (value instanceof Integer) {
            postcard.withInt(key, (Integer) value);
        } else if (value != null) {
            postcard.withString(key, (String) value);
        }
        postcard.navigation();
        return TestApp.startNext();
    }

    static String text(Activity screen) {
        return TestApp.texts(screen.getWindow().getDecorView());
    }

    /** The items the list's adapter holds. */
    @SuppressWarnings("unchecked")
    static <T> List<T> data(View list) {
        return new ArrayList<>(((BaseQuickAdapter<T, ?>) ((RecyclerView) list).getAdapter()).getData());
    }

    /** The item view of a list's row (header views not counted). */
    static View row(View list, int position) {
        RecyclerView view = (RecyclerView) list;
        int offset = ((BaseQuickAdapter<?, ?>) view.getAdapter()).getHeaderLayoutCount();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view.findViewHolderForAdapterPosition(position + offset).itemView;
    }

    /** Clicks a view and runs what the click posted. */
    static void click(View view) {
        view.performClick();
        TestApp.idle();
    }

    /** Confirms the CommonHintPopup shown over the screen, after checking its text. */
    static void confirmPopup(Activity screen, String text) {
        TestApp.idle();
        View decor = screen.getWindow().getDecorView();
        assertTrue(TestApp.texts(decor).contains(text));
        click(decor.findViewById(com.priretia.base.R.id.tv_confirm_popup_hint));
    }

    /** Buttons throttled with throttleFirst(500 ms) take the next tap only after this. */
    static void pastThrottle() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Intent next() {
        return TestApp.nextIntent();
    }
}
