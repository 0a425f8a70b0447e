/*
 * Builds cart state on the StubServer through plain HTTP calls as the logged-in customer instead
 * of through screens. It can put lines, read the cart priced over the selected lines, empty it,
 * save a purchase snapshot and commit an order. Every call goes through TestApp.authed, so
 * TestApp.login must have run. Bodies are built by string concatenation, so sku ids go in exactly
 * as given.
 */
package com.pelsania.module_car;

import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;

/** What the cart-package tests share: filling the server cart and committing orders (shared helpers: TestApp, Screens). */
final class CartTests {

    private CartTests() {
    }

    /** Puts a line into the cart (or sets its quantity) as the app's add-to-cart does. */
    static void putLine(String skuId, int num) {
        TestApp.ok(TestApp.authed("PUT", "/site/purchase/", "{\"goodsInfoId\":\"" + skuId + "\",\"goodsNum\":" + num + "}"));
    }

    /** The cart as the server holds it, priced over the given selected lines. */
    static JsonObject cart(String... selected) {
        StringBuilder ids = new StringBuilder();
        for (String id : selected) {
            // Quoted and comma-separated; with no arguments the list is empty, so nothing is
            // selected.
            ids.append(ids.length() == 0 ? "" : ",").append('"').append(id).append('"');
        }
        return TestApp.authed("POST", "/site/purchases/", "{\"goodsInfoIds\":[" + ids + "]}").getAsJsonObject("context");
    }

    /** Empties the customer's cart. */
    static void emptyCart() {
        StringBuilder ids = new StringBuilder();
        // The cart read with nothing selected still lists every line, and all their ids go into
        // one DELETE. An empty cart sends an empty list.
        for (com.google.gson.JsonElement e : cart().getAsJsonArray("goodsInfos")) {
            ids.append(ids.length() == 0 ? "" : ",").append('"').append(e.getAsJsonObject().get("goodsInfoId").getAsString()).append('"');
        }
        TestApp.authed("DELETE", "/site/purchase/", "{\"goodsInfoIds\":[" + ids + "]}");
    }

    /** Puts these lines (sku, num, sku, num...) into the cart and saves the purchase snapshot as the cart's 去下单 does. */
    static void checkout(Object... skuNums) {
        emptyCart();
        StringBuilder items = new StringBuilder();
        // Arguments alternate sku String and Integer count: ("s0011", 2, "s0041", 2) gives two
        // lines.
        for (int i = 0; i < skuNums.length; i += 2) {
            putLine((String) skuNums[i], (Integer) skuNums[i + 1]);
            items.append(i == 0 ? "" : ",").append("{\"skuId\":\"").append(skuNums[i]).append("\",\"num\":").append(skuNums[i + 1]).append('}');
        }
        // Emptying first means the cart and the snapshot hold exactly these lines.
        TestApp.ok(TestApp.authed("PUT", "/trade/confirm", "{\"tradeItems\":[" + items + "],\"tradeMarketingList\":[],\"forceConfirm\":false}"));
    }

    /** Commits the purchase snapshot of these lines as one store's order (payType 0 online, 1 offline); returns the first trade shown. */
    static JsonObject commit(long storeId, int payType, Object... skuNums) {
        checkout(skuNums);
        // Uses the fixed consignee addr001, deliverWay 1 and invoiceType -1. ok unwraps the
        // context, an array of trades, and the first one is returned.
        return TestApp.ok(TestApp.authed("POST", "/trade/commit", "{\"consigneeId\":\"addr001\",\"consigneeAddress\":\"上海市徐汇区漕溪北路88号3楼\","
                + "\"storeCommitInfoList\":[{\"storeId\":" + storeId + ",\"payType\":" + payType + ",\"deliverWay\":1,\"invoiceType\":-1}],"
                + "\"forceCommit\":true,\"orderSource\":\"ANDROID\"}")).getAsJsonArray().get(0).getAsJsonObject();
    }
}
