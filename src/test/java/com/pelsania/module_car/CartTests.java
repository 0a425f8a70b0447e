package com.pelsania.module_car;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priretia.base.utils.SPUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

/** What the cart-package tests share: logging the seed customer in, opening routes, finding views, calling the server stand-in. */
final class CartTests {

    private CartTests() {
    }

    /** Logs the seed customer in through POST /login and stores the token the way LoginActivity does. */
    static void login() {
        JsonObject body = new JsonObject();
        body.addProperty("customerAccount", Base64.getEncoder().encodeToString("13800000001".getBytes(StandardCharsets.UTF_8)));
        body.addProperty("customerPassword", Base64.getEncoder().encodeToString("123456".getBytes(StandardCharsets.UTF_8)));
        JsonObject account = call("POST", "/login", body.toString(), null).getAsJsonObject("context");
        String token = account.get("token").getAsString();
        SPUtils sp = SPUtils.getInstance("pelsania");
        sp.put("token", token);
        sp.put("Bearer_token", "Bearer " + token);
        sp.put("customerId", account.get("customerId").getAsString());
        sp.put("customerName", "");
        sp.put("privacy", true);
    }

    /** Shows the activity a navigation started. */
    static Activity open(Postcard postcard) {
        postcard.navigation();
        return TestApp.startNext();
    }

    /** Puts a line into the cart (or sets its quantity) as the app's add-to-cart does. */
    static void putLine(String skuId, int num) {
        JsonObject r = authed("PUT", "/site/purchase/", "{\"goodsInfoId\":\"" + skuId + "\",\"goodsNum\":" + num + "}");
        if (!"K-000000".equals(r.get("code").getAsString())) {
            throw new AssertionError(r.toString());
        }
    }

    /** The cart as the server holds it, priced over the given selected lines. */
    static JsonObject cart(String... selected) {
        StringBuilder ids = new StringBuilder();
        for (String id : selected) {
            ids.append(ids.length() == 0 ? "" : ",").append('"').append(id).append('"');
        }
        return authed("POST", "/site/purchases/", "{\"goodsInfoIds\":[" + ids + "]}").getAsJsonObject("context");
    }

    /** Empties the customer's cart. */
    static void emptyCart() {
        StringBuilder ids = new StringBuilder();
        for (com.google.gson.JsonElement e : cart().getAsJsonArray("goodsInfos")) {
            ids.append(ids.length() == 0 ? "" : ",").append('"').append(e.getAsJsonObject().get("goodsInfoId").getAsString()).append('"');
        }
        authed("DELETE", "/site/purchase/", "{\"goodsInfoIds\":[" + ids + "]}");
    }

    /** Puts these lines (sku, num, sku, num...) into the cart and saves the purchase snapshot as the cart's 去下单 does. */
    static void checkout(Object... skuNums) {
        emptyCart();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < skuNums.length; i += 2) {
            putLine((String) skuNums[i], (Integer) skuNums[i + 1]);
            items.append(i == 0 ? "" : ",").append("{\"skuId\":\"").append(skuNums[i]).append("\",\"num\":").append(skuNums[i + 1]).append('}');
        }
        JsonObject r = authed("PUT", "/trade/confirm", "{\"tradeItems\":[" + items + "],\"tradeMarketingList\":[],\"forceConfirm\":false}");
        if (!"K-000000".equals(r.get("code").getAsString())) {
            throw new AssertionError(r.toString());
        }
    }

    /** Commits the purchase snapshot of these lines as one store's order (payType 0 online, 1 offline); returns the first trade shown. */
    static JsonObject commit(long storeId, int payType, Object... skuNums) {
        checkout(skuNums);
        JsonObject r = authed("POST", "/trade/commit", "{\"consigneeId\":\"addr001\",\"consigneeAddress\":\"上海市徐汇区漕溪北路88号3楼\","
                + "\"storeCommitInfoList\":[{\"storeId\":" + storeId + ",\"payType\":" + payType + ",\"deliverWay\":1,\"invoiceType\":-1}],"
                + "\"forceCommit\":true,\"orderSource\":\"ANDROID\"}");
        if (!"K-000000".equals(r.get("code").getAsString())) {
            throw new AssertionError(r.toString());
        }
        return r.getAsJsonArray("context").get(0).getAsJsonObject();
    }

    static JsonObject call(String method, String path, String json, String bearer) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mid.baseUrl") + path).openConnection();
            c.setRequestMethod(method);
            if (bearer != null) {
                c.setRequestProperty("Authorization", bearer);
            }
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject authed(String method, String path, String json) {
        return call(method, path, json, SPUtils.getInstance("pelsania").getString("Bearer_token"));
    }

    static String texts(Activity activity) {
        return TestApp.texts(activity.getWindow().getDecorView());
    }

    /** Every shown view with this id under the window (rows of lists, popups over the content). */
    static List<View> views(Activity activity, int id) {
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    static View view(Activity activity, int id) {
        List<View> all = views(activity, id);
        if (all.isEmpty()) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return all.get(all.size() - 1);
    }

    /** Clicks the (last shown) view with this id and runs what it posted. */
    static void click(Activity activity, int id) {
        view(activity, id).performClick();
        TestApp.idle();
    }

    /** Lets the screens' 500 ms click throttle pass before the same button is clicked again. */
    static void later() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        TestApp.idle();
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
