/*
 * Serves the checkout, order, payment and delivery routes from the in-memory State. Confirm checks
 * the requested items and promotions, then stores a snapshot on the customer; the purchase routes
 * and commit price that snapshot through build. Commit then takes store coupons, a platform coupon
 * and points off each item's splitPrice through split. It creates one trade per store under a
 * shared parent id, deducts stock, marks the codes used and clears the snapshot, so confirm must
 * run again before the next commit. The pay routes accept only unpaid, unvoided, unexpired trades,
 * and the test routes mark trades paid or shipped directly.
 */
package com.example.mid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.example.mid.server.Json.*;
import static com.example.mid.server.StubServer.*;

/** Checkout (confirm, purchase snapshot, commit), orders, payment and delivery (§6.5, §8). */
final class TradeApi {

    private final State s;

    TradeApi(State s) {
        this.s = s;
    }

    void register(StubServer srv) {
        srv.route("PUT", "/trade/confirm", false, this::confirm);
        srv.route("GET", "/trade/purchase/", false, r -> build(r.cust, snapshot(r.cust), null));
        srv.route("GET", "/trade/purchaseinfo/{addressId}", false, r -> build(r.cust, snapshot(r.cust), address(r.cust, r.var("addressId"))));
        srv.route("POST", "/trade/getFreight", false, this::freights);
        srv.route("POST", "/account/invoice/switch", false, this::invoiceSwitch);
        srv.route("GET", "/pointsConfig", false, r -> o(s.seed, "pointsConfig"));
        srv.route("GET", "/pay/gateway/isopen/APP", false, r -> bool(o(s.seed, "settings"), "onlinePayOpen"));
        srv.route("POST", "/trade/commit", false, this::commit);
        srv.route("POST", "/trade/zero/pay", false, this::zeroPay);
        srv.route("POST", "/trade/showTotal", false, this::showTotal);
        srv.route("GET", "/pay/items/APP", false, r -> a(s.seed, "payItems"));
        srv.route("POST", "/pay/wxPayUnifiedorderForApp", false, this::wxPay);
        srv.route("POST", "/pay/app/aliPay/", false, this::aliPay);
        srv.route("GET", "/account/offlineValidAccounts", false, r -> a(s.seed, "offlineAccounts"));
        srv.route("POST", "/trade/pay/offline", false, this::offlinePay);
        srv.route("GET", "/trade/payOrder/{tid}", false, r -> {
            JsonObject po = s.payOrders.get(trade(r, r.var("tid")).get("id").getAsString());
            if (po == null) throw notFound("支付单不存在");
            return po;
        });
        srv.route("POST", "/trade/page", false, this::page);
        srv.route("GET", "/trade/{tid}", false, r -> s.tradeView(trade(r, r.var("tid"))));
        srv.route("GET", "/trade/cancel/{tid}", false, this::cancel);
        srv.route("GET", "/trade/receive/{tid}", false, this::receive);
        srv.route("GET", "/trade/deliverRecord/{tid}/0", false, r -> obj("tradeDeliver", a(trade(r, r.var("tid")), "tradeDelivers")));
        srv.route("GET", "/trade/shipments/{tid}/{deliverId}/0", false, r -> {
            for (JsonObject d : objs(a(trade(r, r.var("tid")), "tradeDelivers")))
                if (r.var("deliverId").equals(str(d, "deliverId"))) return d;
            throw notFound("发货记录不存在");
        });
        srv.route("POST", "/trade/deliveryInfos", true, r -> {
            srv.recordHit(r);
            return deliveryInfos(r);
        });

        for (String method : new String[]{"GET", "POST"}) {
            srv.route(method, "/__test/trade/pay", true, this::testPay);
            srv.route(method, "/__test/trade/ship", true, this::testShip);
        }
    }

    private JsonObject snapshot(State.Cust c) {
        if (c.snapshot == null) throw fail("订单信息已失效，请返回购物车重新下单");
        return c.snapshot;
    }

    private JsonObject address(State.Cust c, String id) {
        for (JsonObject a : c.addresses) if (str(a, "deliveryAddressId").equals(id)) return a;
        throw notFound("收货地址不存在");
    }

    private JsonObject trade(StubServer.Req r, String tid) {
        JsonObject t = s.trades.get(tid);
        if (t == null || !r.cust.id().equals(str(t, "customerId"))) throw notFound("订单不存在");
        return t;
    }

    private List<JsonObject> trades(State.Cust c, String tid, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : s.trades.values()) {
            if (c != null && !c.id().equals(str(t, "customerId"))) continue;
            if (!empty(tid) ? tid.equals(str(t, "id")) : !empty(parentId) && parentId.equals(str(t, "parentId"))) list.add(t);
        }
        if (list.isEmpty()) throw notFound("订单不存在");
        return list;
    }

    static JsonObject state(JsonObject t) {
        return t.getAsJsonObject("tradeState");
    }

    // ---------------------------------------------------------------- checkout

    private void checkBuyable(JsonObject sku, long num) {
        String name = str(sku, "goodsInfoName");
        if (s.status(sku) == 2) throw fail("商品[" + name + "]已失效");
        if (num <= 0) throw fail("购买数量必须大于0");
        if (num > lng(sku, "stock")) throw fail("商品[" + name + "]库存不足");
        if (num < Math.max(1, lng(sku, "count"))) throw fail("商品[" + name + "]" + lng(sku, "count") + "件起订");
        if (lng(sku, "maxCount") > 0 && num > lng(sku, "maxCount")) throw fail("商品[" + name + "]限订" + lng(sku, "maxCount") + "件");
    }

    /** Stores the purchase snapshot; K-999999 when a chosen promotion no longer qualifies (dropped from it). */
    private Object confirm(StubServer.Req r) {
        JsonObject b = r.body();
        Map<String, Long> items = new LinkedHashMap<>();
        for (JsonObject it : objs(a(b, "tradeItems"))) {
            JsonObject sku = s.skus.get(str(it, "skuId"));
            if (sku == null) throw notFound("商品不存在");
            checkBuyable(sku, lng(it, "num"));
            items.merge(str(it, "skuId"), lng(it, "num"), Long::sum);
        }
        if (items.isEmpty()) throw fail("请选择要购买的商品");
        JsonArray kept = new JsonArray();
        Set<String> claimed = new HashSet<>();
        boolean changed = false;
        for (JsonObject tm : objs(a(b, "tradeMarketingList"))) {
            JsonObject m = s.marketings.get(str(tm, "marketingId"));
            Map<String, Long> qty = new LinkedHashMap<>();
            for (String skuId : strs(a(tm, "skuIds")))
                if (m != null && items.containsKey(skuId) && s.applies(m, skuId) && claimed.add(skuId)) qty.put(skuId, items.get(skuId));
            if (m == null || !s.active(m) || qty.size() != a(tm, "skuIds").size() || qty.isEmpty()) {
                changed = true;
                continue;
            }
            String levelId = str(tm, "marketingLevelId");
            if (empty(levelId)) {
                changed = true;
                continue;
            }
            JsonObject calc = s.calc(m, qty, levelId, r.cust);
            if (!levelId.equals(str(calc, "levelId")) || dbl(calc, "lack") > 0) {
                changed = true;
                continue;
            }
            JsonArray gifts = new JsonArray();
            if (intv(m, "marketingType", 0) == 2) {
                Set<String> allowed = new HashSet<>();
                for (JsonObject d : objs(a(o(calc, "fullGiftLevel"), "fullGiftDetailList"))) allowed.add(str(d, "productId"));
                for (String g : strs(a(tm, "giftSkuIds"))) {
                    if (allowed.contains(g) && s.status(s.skus.get(g)) != 2) gifts.add(g);
                    else changed = true;
                }
            }
            kept.add(obj("marketingId", str(m, "marketingId"), "marketingLevelId", levelId, "skuIds", arr(qty.keySet()), "giftSkuIds", gifts));
        }
        JsonArray snapItems = new JsonArray();
        for (Map.Entry<String, Long> e : items.entrySet()) snapItems.add(obj("skuId", e.getKey(), "num", e.getValue()));
        r.cust.snapshot = obj("items", snapItems, "marketings", kept, "createTime", State.now());
        if (changed) throw new ApiError(PROMOTION_CHANGED, "部分优惠活动已失效");
        return null;
    }

    private JsonObject tradeItem(JsonObject sku, long num, double price) {
        JsonObject spu = s.spuOf(sku), store = s.storeOf(sku);
        JsonObject cate = s.cates.get(str(spu, "cateId")), brand = s.brands.get(str(spu, "brandId"));
        return obj("skuId", str(sku, "goodsInfoId"), "skuName", str(sku, "goodsInfoName"), "skuNo", str(sku, "goodsInfoNo"),
                "spuId", str(spu, "goodsId"), "spuName", str(spu, "goodsName"), "pic", str(sku, "goodsInfoImg"),
                "specDetails", str(sku, "specText"), "unit", str(spu, "goodsUnit"), "num", num, "price", price,
                "originalPrice", dbl(sku, "marketPrice"), "levelPrice", price, "splitPrice", r2(price * num),
                "storeId", lng(store, "storeId"), "cateId", lng(spu, "cateId"), "cateName", cate == null ? "" : str(cate, "cateName"),
                "brand", brand == null ? "" : str(brand, "brandName"), "marketingType", -1, "marketingIds", new JsonArray(),
                "pointBackFlag", str(sku, "levelPointBackFlag", "0"), "pointPayFlag", "1", "freightType", false,
                "canReturnNum", 0, "points", 0, "pointsPrice", 0, "deliveredNum", 0, "deliverStatus", "NOT_YET_SHIPPED",
                "supportInvoice", intv(store, "supportInvoice", 0), "isFullGift", false);
    }

    /** Takes an amount off the items' splitPrice, shared by splitPrice (the last takes the rest). */
    static double split(List<JsonObject> items, double amount) {
        double base = 0;
        for (JsonObject it : items) base += dbl(it, "splitPrice");
        amount = r2(Math.min(amount, base));
        if (base <= 0 || amount <= 0) return 0;
        double left = amount;
        for (int i = 0; i < items.size(); i++) {
            JsonObject it = items.get(i);
            double sp = dbl(it, "splitPrice");
            double share = i == items.size() - 1 ? left : Math.min(sp, r2(amount * sp / base));
            it.addProperty("splitPrice", r2(sp - share));
            left = r2(left - share);
        }
        return amount;
    }

    /** The snapshot grouped per store (TradeData): prices, promotions, gifts, usable coupon codes. */
    JsonObject build(State.Cust c, JsonObject snapshot, JsonObject address) {
        Map<Long, List<JsonObject>> items = new LinkedHashMap<>(), gifts = new LinkedHashMap<>();
        Map<Long, JsonArray> discounts = new LinkedHashMap<>(), marketings = new LinkedHashMap<>();
        Map<String, JsonObject> bySku = new LinkedHashMap<>();
        for (JsonObject it : objs(a(snapshot, "items"))) {
            JsonObject sku = s.skus.get(str(it, "skuId"));
            long num = lng(it, "num");
            JsonObject item = tradeItem(sku, num, s.unitPrice(sku, num));
            items.computeIfAbsent(lng(item, "storeId"), k -> new ArrayList<>()).add(item);
            bySku.put(str(it, "skuId"), item);
        }
        for (JsonObject tm : objs(a(snapshot, "marketings"))) {
            JsonObject m = s.marketings.get(str(tm, "marketingId"));
            long storeId = lng(m, "storeId");
            Map<String, Long> qty = new LinkedHashMap<>();
            List<JsonObject> covered = new ArrayList<>();
            for (String skuId : strs(a(tm, "skuIds"))) {
                JsonObject item = bySku.get(skuId);
                qty.put(skuId, lng(item, "num"));
                covered.add(item);
                item.addProperty("marketingType", intv(m, "marketingType", 0));
                item.getAsJsonArray("marketingIds").add(str(m, "marketingId"));
            }
            JsonObject calc = s.calc(m, qty, str(tm, "marketingLevelId"), c);
            double amount = split(covered, dbl(calc, "discountAmount"));
            if (intv(m, "marketingType", 0) != 2)
                discounts.computeIfAbsent(storeId, k -> new JsonArray()).add(obj("type", intv(m, "marketingType", 0), "amount", amount, "marketingId", str(m, "marketingId")));
            JsonObject level = o(calc, intv(m, "marketingType", 0) == 0 ? "fullReductionLevel" : intv(m, "marketingType", 0) == 1 ? "fullDiscountLevel" : "fullGiftLevel");
            for (JsonObject d : objs(a(level, "fullGiftDetailList"))) {
                if (!strs(a(tm, "giftSkuIds")).contains(str(d, "productId"))) continue;
                JsonObject giftSku = s.skus.get(str(d, "productId"));
                if (lng(giftSku, "stock") < lng(d, "productNum")) continue;
                JsonObject gift = tradeItem(giftSku, lng(d, "productNum"), 0);
                gift.addProperty("isFullGift", true);
                gift.addProperty("marketingType", 2);
                gift.add("marketingIds", arr(List.of(str(m, "marketingId"))));
                gifts.computeIfAbsent(storeId, k -> new ArrayList<>()).add(gift);
            }
            JsonObject tmView = s.marketingView(m);
            tmView.addProperty("marketingLevelId", str(tm, "marketingLevelId"));
            tmView.add("skuIds", a(tm, "skuIds"));
            tmView.add("giftSkuIds", a(tm, "giftSkuIds"));
            tmView.addProperty("discountsAmount", amount);
            marketings.computeIfAbsent(storeId, k -> new JsonArray()).add(tmView);
        }
        String province = address == null ? null : str(address, "provinceId");
        JsonArray confirmItems = new JsonArray();
        double goodsTotal = 0, discountTotal = 0, exclude = 0;
        for (Map.Entry<Long, List<JsonObject>> e : items.entrySet()) {
            long storeId = e.getKey();
            JsonObject store = s.stores.get(storeId);
            double goodsPrice = 0, disc = 0;
            for (JsonObject it : e.getValue()) {
                goodsPrice += dbl(it, "price") * lng(it, "num");
                if (!"1".equals(str(it, "pointBackFlag"))) exclude += dbl(it, "splitPrice");
            }
            JsonArray ds = discounts.getOrDefault(storeId, new JsonArray());
            for (JsonElement d : ds) disc += dbl(d.getAsJsonObject(), "amount");
            goodsPrice = r2(goodsPrice);
            disc = r2(disc);
            List<JsonObject> storeGifts = gifts.getOrDefault(storeId, new ArrayList<>());
            boolean onDelivery = province != null && s.payOnDelivery(storeId, province);
            for (JsonObject it : e.getValue()) it.addProperty("freightType", onDelivery);
            for (JsonObject it : storeGifts) it.addProperty("freightType", onDelivery);
            JsonObject supplier = obj("storeId", storeId, "supplierId", lng(store, "companyInfoId"), "storeName", str(store, "storeName"),
                    "supplierName", str(store, "supplierName"), "isSelf", intv(store, "companyType", 0) == 0,
                    "freightTemplateType", str(store, "freightTemplateType", "0"));
            confirmItems.add(obj("supplier", supplier, "storeId", storeId, "supplierId", lng(store, "companyInfoId"),
                    "tradeItems", arr(e.getValue()), "gifts", arr(storeGifts), "discountsPrice", ds,
                    "tradeMarketings", marketings.getOrDefault(storeId, new JsonArray()), "deliverWay", 1,
                    "tradePrice", obj("goodsPrice", goodsPrice, "originPrice", goodsPrice, "discountsPrice", disc,
                            "totalPrice", r2(goodsPrice - disc), "deliveryPrice", 0, "points", 0)));
            goodsTotal += goodsPrice;
            discountTotal += disc;
        }
        JsonArray codes = new JsonArray();
        for (JsonObject code : c.couponCodes) {
            if (!s.codeUsable(code)) continue;
            JsonObject cp = s.coupons.get(str(code, "couponId"));
            double eligible = 0;
            boolean applies = false;
            for (JsonObject it : bySku.values())
                if (s.couponApplies(cp, str(it, "skuId"))) {
                    applies = true;
                    eligible += dbl(it, "splitPrice");
                }
            if (!applies) continue;
            JsonObject v = code.deepCopy();
            v.addProperty("status", intv(code, "fullBuyType", 0) == 0 || eligible >= dbl(code, "fullBuyPrice") ? 0 : 1);
            v.addProperty("chosen", false);
            codes.add(v);
        }
        return obj("tradeConfirmItems", confirmItems, "couponCodes", codes, "goodsTotalPrice", r2(goodsTotal),
                "discountsTotalPrice", r2(discountTotal), "totalPrice", r2(goodsTotal - discountTotal),
                "excludeTotalPrice", r2(exclude), "totalFee", 0, "grouponFreeDelivery", false);
    }

    private Object freights(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject f : objs(r.array())) {
            long storeId = lng(o(f, "supplier"), "storeId");
            String province = str(o(f, "consignee"), "provinceId");
            boolean allOnDelivery = true;
            for (JsonObject it : objs(a(f, "oldTradeItems"))) if (!bool(it, "freightType")) allOnDelivery = false;
            double price = allOnDelivery && a(f, "oldTradeItems").size() > 0 ? 0
                    : s.freight(storeId, province, dbl(o(f, "tradePrice"), "totalPrice"));
            out.add(obj("storeId", storeId, "deliveryPrice", price));
        }
        return out;
    }

    private Object invoiceSwitch(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (String id : strs(a(r.body(), "companyInfoIds"))) {
            long companyInfoId = (long) Double.parseDouble(id);
            int support = 0;
            for (JsonObject st : s.stores.values()) if (lng(st, "companyInfoId") == companyInfoId) support = intv(st, "supportInvoice", 0);
            out.add(obj("companyInfoId", companyInfoId, "supportInvoice", support));
        }
        return out;
    }

    private JsonObject useCode(State.Cust c, String codeId, List<JsonObject> items, Long storeId) {
        JsonObject code = s.couponCode(c, codeId);
        if (code == null || !s.codeUsable(code)) throw fail("优惠券不可用");
        JsonObject cp = s.coupons.get(str(code, "couponId"));
        if (storeId != null && (intv(cp, "platformFlag", 0) == 1 || lng(cp, "storeId") != storeId)) throw fail("优惠券不适用于该店铺");
        if (storeId == null && intv(cp, "platformFlag", 0) != 1) throw fail("该优惠券不是平台通用券");
        double eligible = 0;
        items.removeIf(it -> !s.couponApplies(cp, str(it, "skuId")));
        for (JsonObject it : items) eligible += dbl(it, "splitPrice");
        if (items.isEmpty() || intv(cp, "fullBuyType", 0) == 1 && eligible < dbl(cp, "fullBuyPrice")) throw fail("优惠券不满足使用条件");
        return code;
    }

    private Object commit(StubServer.Req r) {
        State.Cust c = r.cust;
        JsonObject b = r.body(), snapshot = snapshot(c);
        JsonObject address = address(c, str(b, "consigneeId"));
        for (JsonObject it : objs(a(snapshot, "items"))) checkBuyable(s.skus.get(str(it, "skuId")), lng(it, "num"));
        JsonObject data = build(c, snapshot, address);
        List<JsonObject> groups = objs(a(data, "tradeConfirmItems"));
        Map<Long, JsonObject> infos = new LinkedHashMap<>();
        for (JsonObject info : objs(a(b, "storeCommitInfoList"))) infos.put(lng(info, "storeId"), info);
        List<JsonObject> usedCodes = new ArrayList<>();
        Map<Long, Double> couponByStore = new LinkedHashMap<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : groups) {
            long storeId = lng(g, "storeId");
            List<JsonObject> items = objs(a(g, "tradeItems"));
            all.addAll(items);
            String codeId = str(infos.get(storeId), "couponCodeId");
            if (empty(codeId)) continue;
            List<JsonObject> scope = new ArrayList<>(items);
            JsonObject code = useCode(c, codeId, scope, storeId);
            couponByStore.merge(storeId, split(scope, dbl(code, "denomination")), Double::sum);
            usedCodes.add(code);
        }
        if (!empty(str(b, "commonCodeId"))) {
            List<JsonObject> scope = new ArrayList<>(all);
            JsonObject code = useCode(c, str(b, "commonCodeId"), scope, null);
            Map<JsonObject, Double> before = new IdentityHashMap<>();
            for (JsonObject it : scope) before.put(it, dbl(it, "splitPrice"));
            split(scope, dbl(code, "denomination"));
            for (JsonObject it : scope) couponByStore.merge(lng(it, "storeId"), r2(before.get(it) - dbl(it, "splitPrice")), Double::sum);
            usedCodes.add(code);
        }
        long points = intv(b, "points", 0);
        if (points > 0) usePoints(c, all, points);
        String parentId = s.id("P");
        boolean online = bool(o(s.seed, "settings"), "onlinePayOpen");
        JsonArray reply = new JsonArray();
        JsonObject level = s.level(c);
        for (JsonObject g : groups) {
            long storeId = lng(g, "storeId");
            JsonObject info = infos.get(storeId);
            List<JsonObject> items = objs(a(g, "tradeItems")), gifts = objs(a(g, "gifts"));
            JsonObject price = g.getAsJsonObject("tradePrice");
            double coupon = r2(couponByStore.getOrDefault(storeId, 0.0)), pointsPrice = 0, back = 0;
            long usedPoints = 0;
            boolean allOnDelivery = true;
            for (JsonObject it : items) {
                pointsPrice += dbl(it, "pointsPrice");
                usedPoints += lng(it, "points");
                if (!bool(it, "freightType")) allOnDelivery = false;
                if ("1".equals(str(it, "pointBackFlag"))) back += dbl(it, "splitPrice");
            }
            pointsPrice = r2(pointsPrice);
            double goods = dbl(price, "goodsPrice"), disc = dbl(price, "discountsPrice");
            double delivery = allOnDelivery ? 0 : s.freight(storeId, str(address, "provinceId"), r2(goods - disc - coupon));
            double total = r2(goods - disc - coupon - pointsPrice + delivery);
            int payType = info != null && has(info, "payType") ? intv(info, "payType", 0) : online ? 0 : 1;
            String tid = s.id("O");
            JsonObject trade = obj("id", tid, "parentId", parentId, "customerId", c.id(),
                    "buyer", obj("id", c.id(), "name", c.name(), "account", c.mobile(), "levelId", str(level, "customerLevelId"), "levelName", str(level, "customerLevelName")),
                    "supplier", g.get("supplier"), "shopName", str(o(g, "supplier"), "storeName"),
                    "tradeState", obj("flowState", "AUDIT", "payState", "NOT_PAID", "deliverStatus", "NOT_YET_SHIPPED", "auditState", "CHECKED",
                            "createTime", State.now(), "modifyTime", State.now()),
                    "consignee", obj("id", str(address, "deliveryAddressId"), "name", str(address, "consigneeName"),
                            "phone", str(address, "consigneeNumber"), "provinceId", lng(address, "provinceId"), "cityId", lng(address, "cityId"),
                            "areaId", lng(address, "areaId"), "address", str(address, "deliveryAddress"),
                            "detailAddress", str(b, "consigneeAddress", str(address, "deliveryAddress"))),
                    "payInfo", obj("payTypeId", String.valueOf(payType), "payTypeName", payType == 0 ? "ONLINE" : "OFFLINE", "desc", payType == 0 ? "在线支付" : "线下支付"),
                    "tradeItems", arr(items), "gifts", arr(gifts), "tradeMarketings", g.get("tradeMarketings"),
                    "tradePrice", obj("goodsPrice", goods, "originPrice", goods, "discountsPrice", disc, "couponPrice", coupon,
                            "pointsPrice", pointsPrice, "points", usedPoints, "deliveryPrice", delivery, "totalPrice", total),
                    "orderTimeOut", State.time(System.currentTimeMillis() + 24 * 3600000L),
                    "buyerRemark", str(info, "buyerRemark", ""), "invoice", invoice(info), "deliverWay", 1,
                    "platform", "CUSTOMER", "orderSource", str(b, "orderSource", "ANDROID"),
                    "pointBack", obj("actualPoints", (long) Math.floor(r2(back) * dbl(level, "levelDiscountBack") * s.pointsWorth())),
                    "tradeDelivers", new JsonArray());
            s.trades.put(tid, trade);
            for (JsonObject it : items) moveStock(str(it, "skuId"), -lng(it, "num"));
            for (JsonObject it : gifts) moveStock(str(it, "skuId"), -lng(it, "num"));
            reply.add(obj("id", tid, "parentTid", parentId, "parentId", parentId, "price", total, "totalPrice", total,
                    "orderTimeOut", str(trade, "orderTimeOut")));
        }
        for (JsonObject code : usedCodes) {
            code.addProperty("useStatus", 1);
            code.addProperty("status", 1);
            code.addProperty("useTime", State.now());
            code.addProperty("orderCode", parentId);
        }
        if (points > 0) s.addPoints(c, -points);
        for (JsonObject it : all) {
            c.cart.remove(str(it, "skuId"));
            c.purchases.remove(str(it, "skuId"));
            c.purchases.add(str(it, "skuId"));
        }
        c.snapshot = null;
        return reply;
    }

    private void usePoints(State.Cust c, List<JsonObject> items, long points) {
        JsonObject cfg = o(s.seed, "pointsConfig");
        long available = lng(c.info, "pointsAvailable");
        if (intv(cfg, "status", 1) != 1) throw fail("积分抵扣未开启");
        if (points > available) throw fail("积分不足");
        if (available < lng(cfg, "overPointsAvailable")) throw fail("积分满" + lng(cfg, "overPointsAvailable") + "才可使用");
        double base = 0;
        for (JsonObject it : items) if ("1".equals(str(it, "pointPayFlag"))) base += dbl(it, "splitPrice");
        double money = r2((double) points / s.pointsWorth());
        if (money > r2(base * dbl(cfg, "maxDeductionRate") / 100) + 0.001) throw fail("积分抵扣金额超出上限");
        List<JsonObject> payable = new ArrayList<>();
        Map<JsonObject, Double> before = new IdentityHashMap<>();
        for (JsonObject it : items)
            if ("1".equals(str(it, "pointPayFlag"))) {
                payable.add(it);
                before.put(it, dbl(it, "splitPrice"));
            }
        split(payable, money);
        long left = points;
        for (int i = 0; i < payable.size(); i++) {
            JsonObject it = payable.get(i);
            double share = r2(before.get(it) - dbl(it, "splitPrice"));
            long p = i == payable.size() - 1 ? left : Math.min(left, Math.round(share * s.pointsWorth()));
            it.addProperty("pointsPrice", share);
            it.addProperty("points", p);
            left -= p;
        }
    }

    private static JsonObject invoice(JsonObject info) {
        int type = info == null ? -1 : intv(info, "invoiceType", -1);
        JsonObject inv = obj("type", type, "projectKey", str(info, "invoiceProjectId", ""), "projectName", str(info, "invoiceProjectName", ""),
                "addressId", str(info, "invoiceAddressId", ""), "address", str(info, "invoiceAddressDetail", ""));
        if (type == 0 && o(info, "generalInvoice") != null) inv.add("generalInvoice", o(info, "generalInvoice"));
        if (type == 1 && o(info, "specialInvoice") != null) inv.add("specialInvoice", o(info, "specialInvoice"));
        return inv;
    }

    void moveStock(String skuId, long delta) {
        JsonObject sku = s.skus.get(skuId);
        sku.addProperty("stock", lng(sku, "stock") + delta);
        sku.addProperty("goodsSalesNum", Math.max(0, lng(sku, "goodsSalesNum") - delta));
    }

    // ---------------------------------------------------------------- pay

    private List<JsonObject> unpaid(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : trades(r.cust, r.param("tid"), r.param("parentId")))
            if ("NOT_PAID".equals(str(state(t), "payState")) && !"VOID".equals(str(state(t), "flowState"))) list.add(t);
        if (list.isEmpty()) throw fail("订单已支付或已取消");
        for (JsonObject t : list)
            if (State.millis(str(t, "orderTimeOut")) < System.currentTimeMillis()) throw fail("订单已超时，请重新下单");
        return list;
    }

    private static double sum(List<JsonObject> trades) {
        double total = 0;
        for (JsonObject t : trades) total += dbl(o(t, "tradePrice"), "totalPrice");
        return r2(total);
    }

    private void markPaid(JsonObject t, int payType, String channel) {
        JsonObject st = state(t);
        st.addProperty("payState", "PAID");
        st.addProperty("payTime", State.now());
        JsonObject po = s.payOrders.get(str(t, "id"));
        if (po == null) po = newPayOrder(t, payType, channel);
        po.addProperty("payOrderStatus", 0);
        po.addProperty("receiveTime", State.now());
    }

    private JsonObject newPayOrder(JsonObject t, int payType, String channel) {
        JsonObject supplier = o(t, "supplier");
        JsonObject po = obj("payOrderId", s.id("PO"), "orderCode", str(t, "id"), "receivableNo", s.id("SK"),
                "totalPrice", dbl(o(t, "tradePrice"), "totalPrice"), "payOrderPrice", dbl(o(t, "tradePrice"), "totalPrice"),
                "payOrderPoints", lng(o(t, "tradePrice"), "points"), "createTime", State.now(), "customerName", str(o(t, "buyer"), "name"),
                "customerId", str(t, "customerId"), "payType", payType, "payOrderStatus", 2, "payChannel", channel,
                "supplierName", str(supplier, "supplierName"), "companyInfoId", String.valueOf(lng(supplier, "supplierId")), "comment", "");
        s.payOrders.put(str(t, "id"), po);
        return po;
    }

    private Object zeroPay(StubServer.Req r) {
        List<JsonObject> list = unpaid(r);
        if (sum(list) > 0) throw fail("订单金额不为0，请选择支付方式");
        for (JsonObject t : list) markPaid(t, 0, "ZERO");
        return "支付成功";
    }

    private Object showTotal(StubServer.Req r) {
        List<JsonObject> list = unpaid(r);
        String timeOut = str(list.get(0), "orderTimeOut");
        for (JsonObject t : list) if (str(t, "orderTimeOut").compareTo(timeOut) < 0) timeOut = str(t, "orderTimeOut");
        return obj("id", list.size() == 1 ? str(list.get(0), "id") : "", "parentTid", str(list.get(0), "parentId"),
                "price", sum(list), "orderTimeOut", timeOut);
    }

    private JsonObject channel(StubServer.Req r, String name) {
        for (JsonObject item : objs(a(s.seed, "payItems")))
            if (str(item, "id").equals(r.param("channelItemId")) && str(item, "channel").equalsIgnoreCase(name)) return item;
        throw fail("支付渠道不可用");
    }

    private Object wxPay(StubServer.Req r) {
        JsonObject item = channel(r, "WeChat");
        List<JsonObject> list = unpaid(r);
        // This sends no unified-order request to WeChat Pay; the prepay id is generated locally
        // from the stub's own id counter and random value, and the appid and partnerid are fixed
        // strings.
        String nonce = Long.toHexString(s.random.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + s.id("") + Integer.toHexString(s.random.nextInt());
        for (JsonObject t : list) t.getAsJsonObject("payInfo").addProperty("channelItemId", str(item, "id"));
        // The signed string here includes total_fee and is hashed without any merchant key. WeChat
        // Pay's APP payment signature covers only appid, noncestr, package, partnerid, prepayid
        // and timestamp, sorted, with the merchant API key appended as key=… before the MD5, so
        // this sign would not verify against a real merchant account.
        String content = "appid=wxmall00000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + prepay
                + "&timestamp=" + ts + "&total_fee=" + Math.round(sum(list) * 100);
        return obj("appid", "wxmall00000000", "partnerid", "1900000109", "prepayid", prepay, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", ts, "sign", md5(content).toUpperCase());
    }

    private Object aliPay(StubServer.Req r) {
        JsonObject item = channel(r, "Alipay");
        List<JsonObject> list = unpaid(r);
        // Neither the WeChat nor the Alipay route ever marks a trade paid. The trade stays
        // NOT_PAID until the test pay route is called, whereas with the real gateways payment
        // results arrive through the provider's asynchronous notification.
        for (JsonObject t : list) t.getAsJsonObject("payInfo").addProperty("channelItemId", str(item, "id"));
        String no = empty(r.param("tid")) ? r.param("parentId") : r.param("tid");
        String biz = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + String.format("%.2f", sum(list))
                + "\",\"subject\":\"订单" + no + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // The order string states sign_type=RSA2 but is signed with a plain MD5 hex digest of the
        // unencoded content. Alipay expects an SHA256withRSA signature from the merchant private
        // key, Base64-encoded, with the parameter values URL-encoded, so this string is accepted
        // only by a client that does not verify it.
        String content = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + State.now() + "&version=1.0";
        return content + "&sign=" + md5(content);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object offlinePay(StubServer.Req r) {
        JsonObject b = r.body();
        JsonObject t = trade(r, str(b, "tid"));
        if (!"NOT_PAID".equals(str(state(t), "payState")) || "VOID".equals(str(state(t), "flowState"))) throw fail("订单已支付或已取消");
        if (empty(str(b, "encloses"))) throw fail("请上传付款凭证");
        JsonObject account = null;
        for (JsonObject acc : objs(a(s.seed, "offlineAccounts"))) if (str(acc, "accountId").equals(str(b, "accountId"))) account = acc;
        if (account == null) throw fail("请选择收款账户");
        state(t).addProperty("payState", "UNCONFIRMED");
        JsonObject po = newPayOrder(t, 1, "OFFLINE");
        po.addProperty("createTime", str(b, "createTime", State.now()));
        po.addProperty("comment", str(b, "remark", ""));
        po.addProperty("encloses", str(b, "encloses"));
        po.addProperty("receivableAccount", str(account, "bankName") + " " + str(account, "bankNo"));
        return str(po, "payOrderId");
    }

    // ---------------------------------------------------------------- orders

    private Object page(StubServer.Req r) {
        String flow = str(r.body(), "flowState"), pay = str(r.body(), "payState");
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject t : GoodsApi.reversed(s.trades.values())) {
            if (!r.cust.id().equals(str(t, "customerId"))) continue;
            if (!empty(flow) && !flow.equals(str(state(t), "flowState"))) continue;
            if (!empty(pay) && !pay.equals(str(state(t), "payState"))) continue;
            list.add(s.tradeView(t));
        }
        return StubServer.page(list, r);
    }

    private Object cancel(StubServer.Req r) {
        JsonObject t = trade(r, r.var("tid"));
        JsonObject st = state(t);
        if (!"NOT_PAID".equals(str(st, "payState")) || !"AUDIT".equals(str(st, "flowState")) && !"INIT".equals(str(st, "flowState")))
            throw fail("订单当前状态不可取消");
        st.addProperty("flowState", "VOID");
        st.addProperty("obsoleteReason", "用户取消");
        st.addProperty("endTime", State.now());
        for (JsonObject it : objs(a(t, "tradeItems"))) moveStock(str(it, "skuId"), lng(it, "num"));
        for (JsonObject it : objs(a(t, "gifts"))) moveStock(str(it, "skuId"), lng(it, "num"));
        State.Cust c = s.customers.get(str(t, "customerId"));
        long points = lng(o(t, "tradePrice"), "points");
        if (points > 0) s.addPoints(c, points);
        boolean othersLive = false;
        for (JsonObject other : s.trades.values())
            if (str(other, "parentId").equals(str(t, "parentId")) && !"VOID".equals(str(state(other), "flowState"))) othersLive = true;
        if (!othersLive)
            for (JsonObject code : c.couponCodes)
                if (str(t, "parentId").equals(str(code, "orderCode"))) {
                    code.addProperty("useStatus", 0);
                    code.addProperty("status", 0);
                    code.remove("orderCode");
                }
        return null;
    }

    private Object receive(StubServer.Req r) {
        JsonObject t = trade(r, r.var("tid"));
        JsonObject st = state(t);
        if (!"DELIVERED".equals(str(st, "flowState"))) throw fail("订单尚未全部发货，不能确认收货");
        st.addProperty("flowState", "COMPLETED");
        st.addProperty("endTime", State.now());
        long back = lng(o(t, "pointBack"), "actualPoints");
        if (back > 0) s.addPoints(r.cust, back);
        return null;
    }

    private Object deliveryInfos(StubServer.Req r) {
        String no = str(r.body(), "deliveryNo", "");
        JsonArray events = new JsonArray();
        for (JsonObject t : s.trades.values())
            for (JsonObject d : objs(a(t, "tradeDelivers")))
                if (no.equals(str(o(d, "logistics"), "logisticNo"))) {
                    if ("COMPLETED".equals(str(state(t), "flowState")))
                        events.add(obj("context", "快件已签收，签收人：" + str(o(t, "consignee"), "name"), "time", str(state(t), "endTime")));
                    events.add(obj("context", "【" + str(o(d, "logistics"), "logisticCompanyName") + "】已揽收，运单号" + no, "time", str(d, "deliverTime")));
                }
        for (JsonObject ret : s.returns.values()) {
            JsonObject lg = o(ret, "returnLogistics");
            if (lg != null && no.equals(str(lg, "no")))
                events.add(obj("context", "【" + str(lg, "company") + "】买家已寄出，运单号" + no, "time", str(lg, "createTime")));
        }
        return Raw.json(events);
    }

    // ---------------------------------------------------------------- test calls

    private Object testPay(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : trades(null, r.param("tid"), r.param("parentId"))) {
            String pay = str(state(t), "payState");
            if ("VOID".equals(str(state(t), "flowState")) || "PAID".equals(pay)) continue;
            markPaid(t, "UNCONFIRMED".equals(pay) ? 1 : 0, "UNCONFIRMED".equals(pay) ? "OFFLINE" : "TEST");
            out.add(s.tradeView(t));
        }
        return out;
    }

    private Object testShip(StubServer.Req r) {
        JsonObject t = trades(null, r.param("tid"), null).get(0);
        JsonObject st = state(t);
        if (!"PAID".equals(str(st, "payState"))) throw fail("订单未支付，不能发货");
        if (!"AUDIT".equals(str(st, "flowState")) && !"DELIVERED_PART".equals(str(st, "flowState"))) throw fail("订单当前状态不可发货");
        JsonArray shipped = new JsonArray(), giftShipped = new JsonArray();
        List<JsonObject> items = objs(a(t, "tradeItems"));
        for (JsonObject it : items) {
            long rest = lng(it, "num") - lng(it, "deliveredNum") - s.returnedNum(t, str(it, "skuId"), true);
            if (r.param("skuId") != null && !r.param("skuId").equals(str(it, "skuId"))) continue;
            long n = r.param("num") == null ? rest : Math.min(rest, Long.parseLong(r.param("num")));
            if (n <= 0) continue;
            it.addProperty("deliveredNum", lng(it, "deliveredNum") + n);
            shipped.add(obj("skuId", str(it, "skuId"), "itemName", str(it, "skuName"), "itemNum", n, "pic", str(it, "pic"), "specDetails", str(it, "specDetails")));
        }
        if (shipped.size() == 0) throw fail("没有可发货的商品");
        for (JsonObject g : objs(a(t, "gifts")))
            if (lng(g, "deliveredNum") < lng(g, "num")) {
                giftShipped.add(obj("skuId", str(g, "skuId"), "itemName", str(g, "skuName"), "itemNum", lng(g, "num"), "pic", str(g, "pic"), "specDetails", str(g, "specDetails")));
                g.addProperty("deliveredNum", lng(g, "num"));
            }
        JsonObject express = objs(a(s.seed, "expressCompanies")).get(0);
        for (JsonObject e : objs(a(s.seed, "expressCompanies"))) if (str(e, "expressCode").equals(r.param("expressCode"))) express = e;
        String no = String.valueOf(100000000000L + (long) (s.random.nextDouble() * 899999999999L));
        JsonObject delivery = obj("deliverId", s.id("D"), "deliverTime", State.now(), "shippingItems", shipped, "giftItemList", giftShipped,
                "logistics", obj("logisticCompanyId", str(express, "expressCode"), "logisticCompanyName", str(express, "expressName"),
                        "logisticNo", no, "logisticStandardCode", str(express, "expressCode")));
        t.getAsJsonArray("tradeDelivers").add(delivery);
        boolean all = true;
        for (JsonObject it : items) if (lng(it, "deliveredNum") + s.returnedNum(t, str(it, "skuId"), true) < lng(it, "num")) all = false;
        st.addProperty("flowState", all ? "DELIVERED" : "DELIVERED_PART");
        st.addProperty("deliverStatus", all ? "SHIPPED" : "PART_SHIPPED");
        st.addProperty("deliverTime", State.now());
        s.notify(s.customers.get(str(t, "customerId")), "6", "订单已发货", "您的订单" + str(t, "id") + "已发货，" + str(express, "expressName") + " " + no, "orderId", str(t, "id"));
        return delivery;
    }
}
