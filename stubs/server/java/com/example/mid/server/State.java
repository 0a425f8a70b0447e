/*
 * Loads seed.json from the class path, replaces every "{server}" with the given URL, and parses it
 * into one mutable, in-memory data set indexed by id. The constructor fills the catalog, marketing
 * and coupon maps before it builds the customers. That order matters because seeding a cart line
 * looks up marketings and seeding a coupon code looks up the coupons map. Flash sales are moved to
 * start at the current whole hour. Every view method reads these shared maps live: goods, store
 * and coupon views, tiered unit prices, marketing level evaluation, freight templates and
 * returnable quantities. A change made through one method therefore shows up in the views that are
 * built later.
 */
package com.example.mid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static com.example.mid.server.Json.*;

/**
 * The stand-in's data: the seed (seed.json on the class path, "{server}" replaced by the server's
 * URL) plus everything the app changed since, and the computations several domains share
 * (goods views, prices, marketing thresholds, coupons, freight).
 */
final class State {

    /** One customer's own data. */
    static final class Cust {
        final JsonObject info;
        final LinkedHashMap<String, JsonObject> cart = new LinkedHashMap<>();
        final LinkedHashSet<String> goodsFollows = new LinkedHashSet<>();
        final LinkedHashSet<Long> storeFollows = new LinkedHashSet<>();
        final LinkedHashSet<String> purchases = new LinkedHashSet<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> bankAccounts = new ArrayList<>();
        final List<JsonObject> emails = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> couponCodes = new ArrayList<>();
        JsonObject invoice;
        JsonObject snapshot;
        JsonObject returnDraft;
        String alias;

        Cust(JsonObject info) {
            this.info = info;
        }

        String id() {
            return str(info, "customerId");
        }

        String mobile() {
            return str(info, "customerAccount");
        }

        String name() {
            JsonObject d = o(info, "customerDetail");
            return d == null ? mobile() : str(d, "customerName", mobile());
        }

        long qty(String skuId) {
            JsonObject line = cart.get(skuId);
            return line == null ? 0 : lng(line, "num");
        }
    }

    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    final String url;
    final JsonObject seed;
    final Map<String, JsonObject> skus = new LinkedHashMap<>();
    final Map<String, JsonObject> spus = new LinkedHashMap<>();
    final Map<Long, JsonObject> stores = new LinkedHashMap<>();
    final Map<String, JsonObject> cates = new LinkedHashMap<>();
    final Map<String, JsonObject> brands = new LinkedHashMap<>();
    final Map<String, JsonObject> marketings = new LinkedHashMap<>();
    final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    final Map<String, Cust> customers = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, JsonObject> trades = new LinkedHashMap<>();
    final Map<String, JsonObject> returns = new LinkedHashMap<>();
    final Map<String, JsonObject> payOrders = new HashMap<>();
    final Map<String, JsonObject> refunds = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final List<JsonObject> materials;
    final List<JsonObject> flashSales;
    final List<JsonObject> hits = new ArrayList<>();
    final Random random = new Random();
    private long seq;

    State(String url) {
        this.url = url;
        String text = new String(readSeed(), StandardCharsets.UTF_8).replace("{server}", url);
        seed = JsonParser.parseString(text).getAsJsonObject();
        for (JsonObject o : objs(a(seed, "goodsInfos"))) skus.put(str(o, "goodsInfoId"), o);
        for (JsonObject o : objs(a(seed, "goods"))) spus.put(str(o, "goodsId"), o);
        for (JsonObject o : objs(a(seed, "stores"))) stores.put(lng(o, "storeId"), o);
        for (JsonObject o : objs(a(seed, "cates"))) cates.put(str(o, "cateId"), o);
        for (JsonObject o : objs(a(seed, "brands"))) brands.put(str(o, "brandId"), o);
        for (JsonObject o : objs(a(seed, "marketings"))) marketings.put(str(o, "marketingId"), o);
        for (JsonObject o : objs(a(seed, "coupons"))) coupons.put(str(o, "couponId"), o);
        materials = objs(a(seed, "materials"));
        flashSales = objs(a(seed, "flashSales"));
        long hour = System.currentTimeMillis() / 3600000L * 3600000L;
        for (JsonObject f : flashSales) {
            f.addProperty("startMillis", hour);
            f.addProperty("endMillis", hour + lng(f, "hours") * 3600000L);
            f.addProperty("activityDate", time(hour).substring(0, 10));
            f.addProperty("activityTime", time(hour).substring(11, 16));
            f.addProperty("activityFullTime", time(hour));
        }
        for (JsonObject ci : objs(a(seed, "customers"))) {
            JsonObject info = ci.deepCopy();
            for (String k : new String[]{"addresses", "invoice", "bankAccounts", "emails", "messages", "goodsFollows",
                    "storeFollows", "purchaseRecords", "cart", "couponCodes"}) info.remove(k);
            Cust c = new Cust(info);
            c.addresses.addAll(objs(a(ci, "addresses")));
            c.bankAccounts.addAll(objs(a(ci, "bankAccounts")));
            c.emails.addAll(objs(a(ci, "emails")));
            c.messages.addAll(objs(a(ci, "messages")));
            c.goodsFollows.addAll(strs(a(ci, "goodsFollows")));
            for (String s : strs(a(ci, "storeFollows"))) c.storeFollows.add(Long.valueOf(s));
            c.purchases.addAll(strs(a(ci, "purchaseRecords")));
            c.invoice = o(ci, "invoice");
            for (JsonObject line : objs(a(ci, "cart"))) putCartLine(c, str(line, "goodsInfoId"), lng(line, "num"));
            for (String couponId : strs(a(ci, "couponCodes"))) newCouponCode(c, coupons.get(couponId));
            customers.put(c.id(), c);
        }
    }

    private static byte[] readSeed() {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- ids, time, customers

    String id(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", ++seq);
    }

    static String time(long millis) {
        return new SimpleDateFormat(DATE).format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat(DATE).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    Cust byMobile(String mobile) {
        for (Cust c : customers.values()) if (c.mobile().equals(mobile)) return c;
        return null;
    }

    String newToken(Cust c) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, c.id());
        return token;
    }

    JsonObject level(Cust c) {
        for (JsonObject l : objs(a(seed, "levels")))
            if (str(l, "customerLevelId").equals(str(c.info, "customerLevelId"))) return l;
        return objs(a(seed, "levels")).get(0);
    }

    int pointsWorth() {
        int w = intv(o(seed, "pointsConfig"), "pointsWorth", 100);
        return w <= 0 ? 100 : w;
    }

    void addPoints(Cust c, long points) {
        c.info.addProperty("pointsAvailable", lng(c.info, "pointsAvailable") + points);
        if (points < 0) c.info.addProperty("pointsUsed", lng(c.info, "pointsUsed") - points);
    }

    /** Adds a message for the customer: type "2" order, "3" refund, "4" coupon, "6" logistics... */
    void notify(Cust c, String type, String title, String summary, String key, String id) {
        JsonObject m = obj("messageId", this.id("MSG"), "messageType", type, "readFlag", 0, "title", title,
                "summary", summary, "pushTime", now(), "picUrl", "", "jumpFlag", "1", "jumpUrl", "",
                "jumpParams", obj(key, id).toString());
        m.addProperty(key, id);
        c.messages.add(0, m);
    }

    // ---------------------------------------------------------------- catalog

    JsonObject spuOf(JsonObject sku) {
        return spus.get(str(sku, "goodsId"));
    }

    JsonObject storeOf(JsonObject sku) {
        return stores.get(lng(spuOf(sku), "storeId"));
    }

    /** 0 normal, 1 out of stock (or below the minimum order), 2 invalid (off the shelf). */
    int status(JsonObject sku) {
        if (intv(sku, "goodsStatus", 0) == 2 || intv(spuOf(sku), "goodsStatus", 0) == 2) return 2;
        long stock = lng(sku, "stock");
        return stock <= 0 || stock < Math.max(1, lng(sku, "count")) ? 1 : 0;
    }

    List<JsonObject> intervals(JsonObject sku) {
        List<JsonObject> own = new ArrayList<>(), spu = new ArrayList<>();
        for (JsonObject p : objs(a(seed, "goodsIntervalPrices"))) {
            if (str(sku, "goodsInfoId").equals(str(p, "goodsInfoId"))) own.add(p);
            else if (!has(p, "goodsInfoId") && str(sku, "goodsId").equals(str(p, "goodsId"))) spu.add(p);
        }
        List<JsonObject> list = own.isEmpty() ? spu : own;
        list.sort(Comparator.comparingLong(p -> lng(p, "count")));
        return list;
    }

    /** Unit price for a quantity: the interval price reached (priceType 1), else the sale price. */
    double unitPrice(JsonObject sku, long qty) {
        List<JsonObject> list = intv(spuOf(sku), "priceType", 0) == 1 ? intervals(sku) : new ArrayList<>();
        if (list.isEmpty()) return dbl(sku, "salePrice");
        double price = dbl(list.get(0), "price");
        for (JsonObject p : list) if (lng(p, "count") <= Math.max(1, qty)) price = dbl(p, "price");
        return price;
    }

    Set<String> cateSubtree(String cateId) {
        Set<String> ids = new LinkedHashSet<>();
        if (cateId == null) return ids;
        ids.add(cateId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject c : cates.values())
                if (ids.contains(str(c, "cateParentId")) && ids.add(str(c, "cateId"))) grew = true;
        }
        return ids;
    }

    boolean active(JsonObject m) {
        long now = System.currentTimeMillis();
        return intv(m, "isPause", 0) == 0 && millis(str(m, "beginTime")) <= now && now <= millis(str(m, "endTime"));
    }

    boolean applies(JsonObject m, String skuId) {
        JsonObject sku = skus.get(skuId);
        if (sku == null || lng(m, "storeId") != lng(spuOf(sku), "storeId")) return false;
        return intv(m, "scopeType", 0) == 0 || strs(a(m, "skuIds")).contains(skuId);
    }

    List<JsonObject> marketingsFor(String skuId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : marketings.values()) if (active(m) && applies(m, skuId)) list.add(m);
        return list;
    }

    static boolean byAmount(JsonObject m) {
        int sub = intv(m, "subType", 0);
        return sub == 0 || sub == 2 || sub == 4;
    }

    static String levelsKey(JsonObject m) {
        switch (intv(m, "marketingType", 0)) {
            case 0: return "fullReductionLevelList";
            case 1: return "fullDiscountLevelList";
            default: return "fullGiftLevelList";
        }
    }

    static String levelIdKey(JsonObject m) {
        switch (intv(m, "marketingType", 0)) {
            case 0: return "reductionLevelId";
            case 1: return "discountLevelId";
            default: return "giftLevelId";
        }
    }

    static double threshold(JsonObject m, JsonObject level) {
        return byAmount(m) ? dbl(level, "fullAmount") : dbl(level, "fullCount");
    }

    List<JsonObject> levels(JsonObject m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : objs(a(m, levelsKey(m)))) {
            JsonObject copy = l.deepCopy();
            copy.addProperty("marketingId", str(m, "marketingId"));
            if (intv(m, "marketingType", 0) == 2) {
                copy.addProperty("subType", intv(m, "subType", 0));
                for (JsonObject d : objs(a(copy, "fullGiftDetailList"))) {
                    d.addProperty("giftLevelId", str(l, "giftLevelId"));
                    d.addProperty("marketingId", str(m, "marketingId"));
                }
            }
            list.add(copy);
        }
        list.sort(Comparator.comparingDouble(l -> threshold(m, l)));
        return list;
    }

    String marketingDesc(JsonObject m) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject l : levels(m)) {
            if (sb.length() > 0) sb.append("，");
            String full = "满" + (byAmount(m) ? fmt(dbl(l, "fullAmount")) + "元" : fmt(threshold(m, l)) + "件");
            switch (intv(m, "marketingType", 0)) {
                case 0: sb.append(full).append("减").append(fmt(dbl(l, "reduction"))); break;
                case 1: sb.append(full).append("享").append(fmt(dbl(l, "discount") * 10)).append("折"); break;
                default: sb.append(full).append("获赠品");
            }
        }
        return sb.toString();
    }

    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(r2(v));
    }

    JsonObject marketingView(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.add(levelsKey(m), arr(levels(m)));
        JsonArray scope = new JsonArray();
        for (String skuId : strs(a(m, "skuIds")))
            scope.add(obj("marketingScopeId", str(m, "marketingId") + "_" + skuId, "marketingId", str(m, "marketingId"), "scopeId", skuId));
        v.add("marketingScopeList", scope);
        v.addProperty("marketingDesc", marketingDesc(m));
        return v;
    }

    /**
     * Evaluates a marketing over quantities (skuId -> count) of the skus it covers. The level is
     * the highest one reached (lack 0) or, when none is, the first one with the missing amount or
     * count as lack. With levelId set, that level is judged instead (reached or not).
     */
    JsonObject calc(JsonObject m, Map<String, Long> qty, String levelId, Cust c) {
        double amount = 0;
        long count = 0;
        JsonArray infos = new JsonArray();
        for (Map.Entry<String, Long> e : qty.entrySet()) {
            if (!applies(m, e.getKey()) || e.getValue() <= 0) continue;
            amount += unitPrice(skus.get(e.getKey()), e.getValue()) * e.getValue();
            count += e.getValue();
            infos.add(goodsInfo(e.getKey(), c));
        }
        amount = r2(amount);
        double value = byAmount(m) ? amount : count;
        List<JsonObject> levels = levels(m);
        JsonObject level = levels.isEmpty() ? null : levels.get(0);
        for (JsonObject l : levels) {
            if (levelId != null ? levelId.equals(str(l, levelIdKey(m))) : threshold(m, l) <= value) level = l;
        }
        double lack = level == null ? 0 : Math.max(0, threshold(m, level) - value);
        lack = byAmount(m) ? r2(lack) : Math.ceil(lack);
        int type = intv(m, "marketingType", 0);
        double money = 0, discount = 0;
        if (level != null && lack == 0) {
            if (type == 0) money = Math.min(amount, dbl(level, "reduction"));
            if (type == 1) money = r2(amount * (1 - dbl(level, "discount")));
        }
        if (level != null) discount = type == 0 ? dbl(level, "reduction") : type == 1 ? dbl(level, "discount") : 0;
        JsonObject r = obj("marketingId", str(m, "marketingId"), "storeId", lng(m, "storeId"), "marketingType", type,
                "subType", intv(m, "subType", 0), "marketingName", str(m, "marketingName"), "lack", lack,
                "discount", discount, "discountAmount", r2(money), "totalAmount", amount, "totalCount", count,
                "goodsInfoList", infos);
        if (level != null) {
            r.add(type == 0 ? "fullReductionLevel" : type == 1 ? "fullDiscountLevel" : "fullGiftLevel", level);
            r.addProperty("levelId", str(level, levelIdKey(m)));
        }
        if (type == 2) {
            r.add("fullGiftLevelList", arr(levels));
            JsonArray gifts = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject l : levels)
                for (JsonObject d : objs(a(l, "fullGiftDetailList")))
                    if (seen.add(str(d, "productId")) && skus.containsKey(str(d, "productId")))
                        gifts.add(goodsInfo(str(d, "productId"), c));
            r.add("giftGoodsInfoResponse", obj("goodsInfos", gifts));
        }
        return r;
    }

    /** A SKU as the app reads it (GoodsInfo), with this customer's cart quantity as buyCount. */
    JsonObject goodsInfo(String skuId, Cust c) {
        JsonObject sku = skus.get(skuId);
        JsonObject spu = spuOf(sku);
        JsonObject store = storeOf(sku);
        JsonObject g = sku.deepCopy();
        g.addProperty("storeId", lng(store, "storeId"));
        g.addProperty("storeName", str(store, "storeName"));
        g.addProperty("companyInfoId", str(store, "companyInfoId"));
        g.addProperty("companyType", intv(store, "companyType", 0));
        for (String k : new String[]{"cateId", "brandId", "goodsUnit"}) g.addProperty(k, str(spu, k));
        g.addProperty("priceType", intv(spu, "priceType", 0));
        g.addProperty("saleType", str(spu, "saleType", "0"));
        g.addProperty("allowPriceSet", intv(spu, "allowPriceSet", 0));
        List<JsonObject> ivs = intervals(sku);
        JsonArray ids = new JsonArray();
        double min = dbl(sku, "salePrice"), max = min;
        if (intv(spu, "priceType", 0) == 1 && !ivs.isEmpty()) {
            min = Double.MAX_VALUE;
            max = 0;
            for (JsonObject p : ivs) {
                ids.add(str(p, "intervalPriceId"));
                min = Math.min(min, dbl(p, "price"));
                max = Math.max(max, dbl(p, "price"));
            }
        }
        g.add("intervalPriceIds", ids);
        g.addProperty("intervalMinPrice", min);
        g.addProperty("intervalMaxPrice", max);
        g.addProperty("buyCount", c == null ? 0 : c.qty(skuId));
        g.addProperty("goodsStatus", status(sku));
        g.addProperty("goodsCollectNum", lng(sku, "goodsCollectNum") + followers(skuId));
        JsonArray labels = new JsonArray();
        for (JsonObject m : marketingsFor(skuId))
            labels.add(obj("marketingId", str(m, "marketingId"), "marketingType", intv(m, "marketingType", 0), "marketingDesc", marketingDesc(m)));
        g.add("marketingLabels", labels);
        JsonArray couponLabels = new JsonArray();
        for (JsonObject cp : coupons.values())
            if (couponApplies(cp, skuId))
                couponLabels.add(obj("couponInfoId", str(cp, "couponId"), "couponActivityId", str(cp, "activityId"), "couponDesc", couponDesc(cp)));
        g.add("couponLabels", couponLabels);
        return g;
    }

    private int followers(String skuId) {
        int n = 0;
        for (Cust c : customers.values()) if (c.goodsFollows.contains(skuId)) n++;
        return n;
    }

    JsonObject spuView(JsonObject spu) {
        JsonObject v = spu.deepCopy();
        v.remove("goodsImages");
        return v;
    }

    List<JsonObject> skusOf(String goodsId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : skus.values()) if (goodsId.equals(str(s, "goodsId"))) list.add(s);
        return list;
    }

    JsonArray intervalPrices(Iterable<String> skuIds) {
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (String id : skuIds)
            for (JsonObject p : intervals(skus.get(id))) if (seen.add(str(p, "intervalPriceId"))) out.add(p);
        return out;
    }

    JsonObject storeView(JsonObject store, Cust c) {
        JsonObject v = store.deepCopy();
        long storeId = lng(store, "storeId");
        int followers = 0;
        for (Cust other : customers.values()) if (other.storeFollows.contains(storeId)) followers++;
        long goodsCount = 0;
        for (JsonObject s : skus.values()) if (lng(spuOf(s), "storeId") == storeId && status(s) != 2) goodsCount++;
        v.addProperty("followed", c != null && c.storeFollows.contains(storeId));
        v.addProperty("followCount", lng(store, "followBase") + followers);
        v.addProperty("goodsInfoCount", goodsCount);
        v.remove("followBase");
        return v;
    }

    // ---------------------------------------------------------------- coupons

    boolean couponApplies(JsonObject cp, String skuId) {
        JsonObject sku = skus.get(skuId);
        if (sku == null) return false;
        JsonObject spu = spuOf(sku);
        if (intv(cp, "platformFlag", 0) != 1 && lng(cp, "storeId") != lng(spu, "storeId")) return false;
        List<String> scope = strs(a(cp, "scopeIds"));
        switch (intv(cp, "scopeType", 0)) {
            case 0: return true;
            case 1: return scope.contains(str(spu, "brandId"));
            case 2:
                for (String cateId : scope) if (cateSubtree(cateId).contains(str(spu, "cateId"))) return true;
                return false;
            case 3:
                for (String sc : strs(a(spu, "storeCateIds"))) if (scope.contains(sc)) return true;
                return false;
            default: return scope.contains(skuId);
        }
    }

    String couponDesc(JsonObject cp) {
        return (intv(cp, "fullBuyType", 0) == 0 ? "无门槛" : "满" + fmt(dbl(cp, "fullBuyPrice"))) + "减" + fmt(dbl(cp, "denomination"));
    }

    JsonObject couponView(JsonObject cp, Cust c) {
        JsonObject v = cp.deepCopy();
        boolean fetched = false;
        for (JsonObject code : c.couponCodes) if (str(code, "couponId").equals(str(cp, "couponId"))) fetched = true;
        long total = lng(cp, "totalCount"), taken = lng(cp, "fetchedCount");
        JsonObject store = stores.get(lng(cp, "storeId"));
        v.addProperty("storeName", store == null ? "平台通用" : str(store, "storeName"));
        v.addProperty("hasFetched", fetched);
        v.addProperty("leftFlag", taken < total);
        v.addProperty("fetchPercent", total == 0 ? 1 : r2((double) taken / total));
        v.addProperty("couponStarted", true);
        v.addProperty("couponWillEnd", false);
        v.addProperty("activityWillEnd", false);
        v.addProperty("couponDesc", couponDesc(cp));
        return v;
    }

    JsonObject newCouponCode(Cust c, JsonObject cp) {
        long start = System.currentTimeMillis();
        JsonObject store = stores.get(lng(cp, "storeId"));
        JsonObject code = obj("couponCodeId", id("CC"), "couponCode", sixDigits(), "couponId", str(cp, "couponId"),
                "activityId", str(cp, "activityId"), "couponName", str(cp, "couponName"), "status", 0, "useStatus", 0,
                "chosen", false, "startTime", time(start), "endTime", time(start + lng(cp, "effectiveDays") * 86400000L),
                "denomination", dbl(cp, "denomination"), "fullBuyType", intv(cp, "fullBuyType", 0),
                "fullBuyPrice", dbl(cp, "fullBuyPrice"), "storeId", lng(cp, "storeId"),
                "storeName", store == null ? "平台通用" : str(store, "storeName"), "platformFlag", intv(cp, "platformFlag", 0),
                "scopeType", intv(cp, "scopeType", 0), "couponDesc", couponDesc(cp));
        c.couponCodes.add(code);
        return code;
    }

    JsonObject couponCode(Cust c, String codeId) {
        for (JsonObject code : c.couponCodes) if (str(code, "couponCodeId").equals(codeId)) return code;
        return null;
    }

    boolean codeUsable(JsonObject code) {
        return intv(code, "useStatus", 0) == 0 && millis(str(code, "endTime")) > System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- freight

    JsonObject template(long storeId, String provinceId) {
        JsonObject def = null;
        for (JsonObject t : objs(a(seed, "freightTemplates"))) {
            if (lng(t, "storeId") != storeId) continue;
            for (String p : str(t, "destinationArea", "").split(",")) if (!p.isEmpty() && p.equals(provinceId)) return t;
            if (intv(t, "defaultFlag", 0) == 1) def = t;
        }
        return def;
    }

    boolean payOnDelivery(long storeId, String provinceId) {
        JsonObject t = template(storeId, provinceId);
        return t != null && bool(t, "payOnDelivery");
    }

    double freight(long storeId, String provinceId, double amount) {
        JsonObject t = template(storeId, provinceId);
        if (t == null || bool(t, "payOnDelivery")) return 0;
        if (intv(t, "freightType", 0) == 1) return r2(dbl(t, "fixedFreight"));
        return amount >= dbl(t, "satisfyPrice") ? 0 : r2(dbl(t, "satisfyFreight"));
    }

    // ---------------------------------------------------------------- trades and returns

    static final List<String> RETURN_DEAD = List.of("VOID", "REJECT_REFUND", "REJECT_RECEIVE");
    static final List<String> RETURN_DONE = List.of("VOID", "REJECT_REFUND", "REJECT_RECEIVE", "REFUNDED", "COMPLETED");

    List<JsonObject> returnsOf(String tid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : returns.values()) if (tid.equals(str(r, "tid"))) list.add(r);
        return list;
    }

    /** Quantity of a SKU taken back by live or finished returns of the trade (refunds only, if asked). */
    long returnedNum(JsonObject trade, String skuId, boolean refundsOnly) {
        long n = 0;
        for (JsonObject r : returnsOf(str(trade, "id"))) {
            if (RETURN_DEAD.contains(str(r, "returnFlowState")) || refundsOnly && !"REFUND".equals(str(r, "returnType"))) continue;
            for (JsonObject it : objs(a(r, "returnItems"))) if (skuId.equals(str(it, "skuId"))) n += lng(it, "num");
        }
        return n;
    }

    /** How many of the item can still be returned: all of it before delivery, the delivered part after. */
    long canReturnNum(JsonObject trade, JsonObject item) {
        String flow = str(trade.getAsJsonObject("tradeState"), "flowState");
        String skuId = str(item, "skuId");
        long n = "AUDIT".equals(flow) ? lng(item, "num") - returnedNum(trade, skuId, false)
                : lng(item, "deliveredNum") - returnedNum(trade, skuId, false) + returnedNum(trade, skuId, true);
        return Math.max(0, n);
    }

    /** A trade as the app reads it: per-item canReturnNum and the canReturnFlag. */
    JsonObject tradeView(JsonObject trade) {
        JsonObject v = trade.deepCopy();
        JsonObject st = trade.getAsJsonObject("tradeState");
        boolean any = false;
        for (JsonObject it : objs(a(v, "tradeItems"))) {
            long n = canReturnNum(trade, it);
            it.addProperty("canReturnNum", n);
            any |= n > 0;
        }
        boolean live = false;
        for (JsonObject r : returnsOf(str(trade, "id"))) if (!RETURN_DONE.contains(str(r, "returnFlowState"))) live = true;
        v.addProperty("canReturnFlag", any && !live && "PAID".equals(str(st, "payState"))
                && List.of("AUDIT", "DELIVERED_PART", "DELIVERED", "CONFIRMED", "COMPLETED").contains(str(st, "flowState")));
        return v;
    }

    // ---------------------------------------------------------------- cart

    void putCartLine(Cust c, String skuId, long num) {
        JsonObject line = c.cart.get(skuId);
        if (line == null) {
            line = obj("goodsInfoId", skuId, "num", num, "createTime", now());
            List<JsonObject> ms = marketingsFor(skuId);
            if (!ms.isEmpty()) line.addProperty("marketingId", str(ms.get(0), "marketingId"));
            c.cart.put(skuId, line);
        }
        line.addProperty("num", num);
    }

    /** The line's chosen marketing while it still applies, else the first that does (or null). */
    String chosenMarketing(JsonObject line) {
        String skuId = str(line, "goodsInfoId");
        String id = str(line, "marketingId");
        JsonObject m = id == null ? null : marketings.get(id);
        if (m != null && active(m) && applies(m, skuId)) return id;
        List<JsonObject> ms = marketingsFor(skuId);
        return ms.isEmpty() ? null : str(ms.get(0), "marketingId");
    }

    static List<JsonElement> list(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }
}
