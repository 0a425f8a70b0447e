/*
 * Gives the order and return tests one session and a set of server operations. login() keeps a
 * bearer token in a static field that every call() then sends, so it must run before any other
 * server helper in a test. Trades are built in layers: newOrder confirms and commits a cart,
 * paidOrder and shippedOrder push it forward through /__test/ endpoints, and newReturn files a
 * return against a trade. The view helpers reach into ViewPager pages and BaseQuickAdapter lists
 * so tests can read data and rows without counting header views.
 */
package com.priretia.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.priretia.base.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What the order and return tests share: logging in as the seed customer, making and moving
 * trades and returns over HTTP (the stand-in's own endpoints and /__test/ calls), opening
 * routes with one extra, list rows past the headers (shared helpers: TestApp, Screens).
 */
final class OrderTestSupport {

    /**
     * Static, so it outlives a single test; a call made before any login() sends no Authorization
     * header.
     */
    private static String token;

    private OrderTestSupport() {
    }

    /** Logs the seed customer in over HTTP (see TestApp.login) and keeps its token for call(). */
    static void login() {
        token = TestApp.login().get("token").getAsString();
        // The customer name is written straight into the pelsania preferences, where MeTest sees
        // the app store it after its tab loads; order tests never open that tab.
        SPUtils.getInstance("pelsania").put("customerName", "上海鸿运商贸有限公司");
    }

    /** Buys num of each sku (pairs skuId, num) with the default address; returns the trade id. */
    static String newOrder(Object... skuNums) {
        JsonArray items = new JsonArray();
        // Arguments alternate a String skuId and an Integer num; an odd count throws
        // ArrayIndexOutOfBoundsException and a wrong type ClassCastException. For example
        // ("s0011", 2) gives one item {skuId: s0011, num: 2}.
        for (int i = 0; i < skuNums.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("skuId", (String) skuNums[i]);
            item.addProperty("num", (Integer) skuNums[i + 1]);
            items.add(item);
        }
        JsonObject confirm = new JsonObject();
        confirm.add("tradeItems", items);
        confirm.add("tradeMarketingList", new JsonArray());
        // Confirm must come before commit: the commit body holds only the address and no items, so
        // it commits what the confirm set up.
        call("PUT", "/trade/confirm", confirm);
        JsonObject commit = new JsonObject();
        commit.addProperty("consigneeId", "addr001");
        commit.add("storeCommitInfoList", new JsonArray());
        // The commit reply's context is an array of trades; only the first trade's id is returned,
        // even if there are more.
        return call("POST", "/trade/commit", commit).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
    }

    static String paidOrder(Object... skuNums) {
        String tid = newOrder(skuNums);
        // Each layer builds on the one before, so a shipped order has also been paid.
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
        // Reads tradeState.flowState of the fetched trade, for example VOID after a cancel or
        // COMPLETED after receipt.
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
        // The reply's context is the return number itself, read as a string.
        return call("POST", "/return/add", body).getAsString();
    }

    /** A goods return (the order was delivered) approved by the seller: it waits for the buyer's shipment. */
    static String approvedGoodsReturn() {
        String tid = shippedOrder("s0021", 1);
        String rid = newReturn(tid, "s0021", 1);
        // The return is only audited here, not shipped by the buyer, so it stays waiting for that
        // shipment.
        call("GET", "/__test/return/audit?rid=" + rid, null);
        return rid;
    }

    static JsonObject returnOf(String rid) {
        return call("GET", "/return/" + rid, null).getAsJsonObject();
    }

    /** One call to the stand-in with the token of login(); the reply's context (fails on any other code). */
    static JsonElement call(String method, String path, JsonElement body) {
        // TestApp.ok unwraps the reply and fails the test on any other code; the body is
        // serialized only when given, so GETs pass null.
        return TestApp.ok(TestApp.call(method, path, body == null ? null : body.toString(), token == null ? null : "Bearer " + token));
    }

    /** Navigates a route as the app does and shows the screen it opens. */
    static Activity open(String path, String key, Object value) {
        Postcard postcard = ARouter.getInstance().build(path);
        // Integers become int extras, such as MyOrder's position; any other non-null value is cast
        // to String, so other types throw; null adds no extra.
        if (value instanceof Integer) {
            postcard.withInt(key, (Integer) value);
        } else if (value != null) {
            postcard.withString(key, (String) value);
        }
        return TestApp.open(postcard);
    }

    /** The items the list's adapter holds. */
    @SuppressWarnings("unchecked")
    static <T> List<T> data(View list) {
        // Copies the adapter's list so later updates do not change what the caller iterates; T is
        // unchecked, so a wrong element type fails only where an item is used.
        return new ArrayList<>(((BaseQuickAdapter<T, ?>) ((RecyclerView) list).getAdapter()).getData());
    }

    /** The list of a tab host's page (MyOrder, returnList). */
    static View pageList(Activity screen, int pagerId, int tab, int listId) {
        ViewPager pager = screen.findViewById(pagerId);
        // Goes through the pager's FragmentPagerItemAdapter to the tab's fragment, then finds the
        // list inside that fragment's view.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(tab).getView().findViewById(listId);
    }

    /** The item view of a list's row (header views not counted). */
    static View row(View list, int position) {
        // Adds the header count so that position 0 is the first data row; with one header,
        // position 0 reads child 1.
        return Screens.row(list, position + ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getHeaderLayoutCount());
    }

    /** Confirms the CommonHintPopup shown over the screen, after checking its text. */
    static void confirmPopup(Activity screen, String text) {
        // idle() first lets the popup appear; the text check makes sure the right popup is
        // confirmed.
        TestApp.idle();
        View decor = screen.getWindow().getDecorView();
        assertTrue(TestApp.texts(decor).contains(text));
        // The confirm button id comes from the base module's R, as the popup's views belong there.
        Screens.click(decor.findViewById(com.priretia.base.R.id.tv_confirm_popup_hint));
    }
}
