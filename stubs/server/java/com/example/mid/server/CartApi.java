package com.example.mid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.example.mid.server.Json.*;
import static com.example.mid.server.StubServer.*;

/** Cart lines, promotions chosen per line, marketing and coupon look-ups (§6.4). */
final class CartApi {

    private final State s;
    private final GoodsApi goods;

    CartApi(State s) {
        this.s = s;
        this.goods = new GoodsApi(s);
    }

    void register(StubServer srv) {
        srv.route("GET", "/site/countGoods", false, r -> r.cust.cart.size());
        srv.route("POST", "/site/purchases/", false, this::cart);
        srv.route("POST", "/site/purchase/", false, this::setQuantity);
        srv.route("PUT", "/site/purchase/", false, this::setQuantity);
        srv.route("DELETE", "/site/purchase/", false, r -> r.cust.cart.keySet().removeAll(strs(a(r.body(), "goodsInfoIds"))));
        srv.route("DELETE", "/site/clearLoseGoods", false, r -> r.cust.cart.keySet().removeIf(id -> s.status(s.skus.get(id)) == 2));
        srv.route("PUT", "/site/addFollow/", false, r -> {
            for (String id : strs(a(r.body(), "goodsInfoIds"))) {
                if (!s.skus.containsKey(id)) continue;
                r.cust.goodsFollows.remove(id);
                r.cust.goodsFollows.add(id);
                r.cust.cart.remove(id);
            }
            return null;
        });
        srv.route("PUT", "/site/goodsMarketing/{skuId}/{marketingId}", false, this::chooseMarketing);
        srv.route("GET", "/site/{marketingId}/calcMarketingByMarketingId", false, this::calcMarketing);
        srv.route("GET", "/marketing/{marketingId}", false, r -> s.marketingView(marketing(r)));
        srv.route("GET", "/gift/{marketingId}", false, this::gifts);
        srv.route("POST", "/coupon-info/goods-list/", false, r -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : r.array())
                ids.add(e.isJsonObject() ? str(e.getAsJsonObject(), "goodsInfoId") : e.getAsString());
            return coupons(ids, r.cust);
        });
        srv.route("GET", "/coupon-info/goods-detail/{goodsInfoId}", false, r -> coupons(List.of(r.var("goodsInfoId")), r.cust));
        srv.route("POST", "/coupon-info/coupon-goods/", false, this::couponGoods);
        srv.route("POST", "/coupon-code/fetch-coupon", false, this::fetchCoupon);
        // test call: /__test/marketing/pause?marketingId=M[&resume=1] -> the promotion stops (or again) applying
        // (a cart that still holds it gets K-999999 on confirm)
        for (String method : new String[]{"GET", "POST"})
            srv.route(method, "/__test/marketing/pause", true, r -> {
                JsonObject m = s.marketings.get(r.param("marketingId"));
                if (m == null) throw notFound("活动不存在");
                m.addProperty("isPause", r.param("resume") == null ? 1 : 0);
                return null;
            });
        // test call: /__test/goods/invalidate?skuId=S -> the goods goes off sale (its cart lines turn invalid)
        for (String method : new String[]{"GET", "POST"})
            srv.route(method, "/__test/goods/invalidate", true, r -> {
                JsonObject sku = s.skus.get(r.param("skuId"));
                if (sku == null) throw notFound("商品不存在");
                sku.addProperty("goodsStatus", 2);
                return null;
            });
    }

    private JsonObject marketing(StubServer.Req r) {
        JsonObject m = s.marketings.get(r.var("marketingId"));
        if (m == null) throw notFound("活动不存在");
        return m;
    }

    /** The cart over all lines; prices, promotions and totals over the selected ones (goodsInfoIds). */
    private Object cart(StubServer.Req r) {
        State.Cust c = r.cust;
        Set<String> selected = new HashSet<>(strs(a(r.body(), "goodsInfoIds")));
        JsonArray infos = new JsonArray(), chosen = new JsonArray(), spus = new JsonArray(), stores = new JsonArray();
        JsonObject lineMarketings = new JsonObject(), storeMarketings = new JsonObject(), storeCoupons = new JsonObject();
        Map<Long, Map<String, Map<String, Long>>> byStore = new LinkedHashMap<>();
        Set<String> spuIds = new HashSet<>();
        double total = 0, discount = 0;
        for (JsonObject line : GoodsApi.reversed(c.cart.values())) {
            String skuId = str(line, "goodsInfoId");
            JsonObject sku = s.skus.get(skuId);
            long storeId = lng(s.storeOf(sku), "storeId"), num = lng(line, "num");
            int status = s.status(sku);
            infos.add(s.goodsInfo(skuId, c));
            if (spuIds.add(str(sku, "goodsId"))) spus.add(s.spuView(s.spuOf(sku)));
            Map<String, Map<String, Long>> marketings = byStore.computeIfAbsent(storeId, k -> new LinkedHashMap<>());
            if (status == 2) continue;
            boolean counted = selected.contains(skuId) && status == 0;
            if (counted) total += s.unitPrice(sku, num) * num;
            List<JsonObject> available = s.marketingsFor(skuId);
            if (available.isEmpty()) continue;
            JsonArray views = new JsonArray();
            for (JsonObject m : available) views.add(s.marketingView(m));
            lineMarketings.add(skuId, views);
            String marketingId = s.chosenMarketing(line);
            line.addProperty("marketingId", marketingId);
            chosen.add(obj("goodsInfoId", skuId, "marketingId", marketingId));
            marketings.computeIfAbsent(marketingId, k -> new LinkedHashMap<>()).put(skuId, counted ? num : 0L);
        }
        for (Map.Entry<Long, Map<String, Map<String, Long>>> e : byStore.entrySet()) {
            stores.add(s.storeView(s.stores.get(e.getKey()), c));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Map<String, Long>> m : e.getValue().entrySet()) {
                JsonObject calc = s.calc(s.marketings.get(m.getKey()), m.getValue(), null, c);
                calc.remove("goodsInfoList");
                discount += dbl(calc, "discountAmount");
                list.add(calc);
            }
            storeMarketings.add(String.valueOf(e.getKey()), list);
            boolean hasCoupon = false;
            for (JsonObject cp : s.coupons.values())
                for (String skuId : c.cart.keySet())
                    if (intv(cp, "platformFlag", 0) != 1 && lng(cp, "storeId") == e.getKey() && s.couponApplies(cp, skuId)) hasCoupon = true;
            storeCoupons.addProperty(String.valueOf(e.getKey()), hasCoupon);
        }
        total = r2(total);
        discount = r2(discount);
        return obj("goodsInfos", infos, "goodses", spus, "stores", stores, "goodsMarketings", chosen,
                "goodsMarketingMap", lineMarketings, "storeMarketingMap", storeMarketings, "storeCouponMap", storeCoupons,
                "goodsIntervalPrices", s.intervalPrices(c.cart.keySet()), "totalPrice", total,
                "discountPrice", discount, "tradePrice", r2(total - discount), "selfBuying", false);
    }

    private Object setQuantity(StubServer.Req r) {
        JsonObject b = r.body();
        String skuId = str(b, "goodsInfoId");
        JsonObject sku = skuId == null ? null : s.skus.get(skuId);
        if (sku == null) throw notFound("商品不存在");
        if (s.status(sku) == 2) throw fail("商品已失效");
        long num = lng(b, "goodsNum"), stock = lng(sku, "stock"), min = Math.max(1, lng(sku, "count")), max = lng(sku, "maxCount");
        String unit = str(s.spuOf(sku), "goodsUnit", "件");
        if (num <= 0) throw fail("购买数量必须大于0");
        if (num < min) throw fail("该商品" + min + unit + "起订");
        if (max > 0 && num > max) throw fail("该商品限订" + max + unit);
        if ((!has(b, "verifyStock") || bool(b, "verifyStock")) && num > stock) throw fail("库存不足，当前库存" + stock + unit);
        if (!r.cust.cart.containsKey(skuId) && r.cust.cart.size() >= 100) throw fail("购物车商品数量已达上限");
        s.putCartLine(r.cust, skuId, num);
        return null;
    }

    private Object chooseMarketing(StubServer.Req r) {
        JsonObject line = r.cust.cart.get(r.var("skuId"));
        if (line == null) throw fail("购物车中没有该商品");
        JsonObject m = marketing(r);
        if (!s.active(m) || !s.applies(m, r.var("skuId"))) throw fail("该商品不参与此活动");
        line.addProperty("marketingId", r.var("marketingId"));
        return null;
    }

    private Object calcMarketing(StubServer.Req r) {
        JsonObject m = marketing(r);
        Map<String, Long> qty = new LinkedHashMap<>();
        for (JsonObject line : r.cust.cart.values()) {
            String skuId = str(line, "goodsInfoId");
            if (m == s.marketings.get(s.chosenMarketing(line)) && s.status(s.skus.get(skuId)) == 0) qty.put(skuId, lng(line, "num"));
        }
        return s.calc(m, qty, null, r.cust);
    }

    private Object gifts(StubServer.Req r) {
        JsonObject m = marketing(r);
        JsonObject calc = s.calc(m, new LinkedHashMap<>(), null, r.cust);
        JsonObject gifts = o(calc, "giftGoodsInfoResponse");
        return obj("levelList", s.levels(m), "giftList", gifts == null ? new JsonArray() : a(gifts, "goodsInfos"));
    }

    private JsonObject coupons(List<String> skuIds, State.Cust c) {
        JsonArray views = new JsonArray();
        JsonObject storeMap = new JsonObject();
        for (JsonObject cp : s.coupons.values()) {
            if (skuIds.stream().noneMatch(id -> s.couponApplies(cp, id))) continue;
            JsonObject v = s.couponView(cp, c);
            if (!bool(v, "leftFlag") && !bool(v, "hasFetched")) continue;
            views.add(v);
            storeMap.addProperty(String.valueOf(lng(cp, "storeId")), str(v, "storeName"));
        }
        return obj("couponViews", views, "storeMap", storeMap);
    }

    private Object couponGoods(StubServer.Req r) {
        JsonObject cp = s.coupons.get(str(r.body(), "couponId"));
        if (cp == null) throw notFound("优惠券不存在");
        JsonObject view = s.couponView(cp, r.cust);
        long start = System.currentTimeMillis(), end = start + lng(cp, "effectiveDays") * 86400000L;
        for (JsonObject code : r.cust.couponCodes)
            if (str(cp, "couponId").equals(str(code, "couponId")) && s.codeUsable(code)) {
                start = State.millis(str(code, "startTime"));
                end = State.millis(str(code, "endTime"));
            }
        JsonObject info = obj("storeName", str(view, "storeName"), "fullBuyPrice", dbl(cp, "fullBuyPrice"),
                "fullBuyType", dbl(cp, "fullBuyType"), "denomination", dbl(cp, "denomination"), "storeId", lng(cp, "storeId"),
                "startTime", State.time(start), "endTime", State.time(end), "scopeType", intv(cp, "scopeType", 0),
                "platformFlag", intv(cp, "platformFlag", 0), "isAll", intv(cp, "scopeType", 0) == 0 ? 1 : 0);
        return obj("esGoodsInfoResponse", goods.skuSearch(r, sku -> s.couponApplies(cp, str(sku, "goodsInfoId"))), "couponInfo", info);
    }

    private Object fetchCoupon(StubServer.Req r) {
        JsonObject b = r.body();
        JsonObject cp = s.coupons.get(str(b, "couponInfoId"));
        if (cp == null || has(b, "couponActivityId") && !str(b, "couponActivityId").equals(str(cp, "activityId")))
            throw notFound("优惠券不存在");
        for (JsonObject code : r.cust.couponCodes)
            if (str(cp, "couponId").equals(str(code, "couponId")) && s.codeUsable(code)) throw fail("您已领取过该优惠券");
        if (lng(cp, "fetchedCount") >= lng(cp, "totalCount")) throw fail("优惠券已抢光");
        cp.addProperty("fetchedCount", lng(cp, "fetchedCount") + 1);
        return s.newCouponCode(r.cust, cp);
    }
}
