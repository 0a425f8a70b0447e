package com.example.mid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static com.example.mid.server.Json.*;
import static com.example.mid.server.StubServer.*;

/** Categories, goods search and detail, follows, purchase records, recommendations, stores, materials (§6.2, §6.3, §6.9). */
final class GoodsApi {

    private final State s;

    GoodsApi(State s) {
        this.s = s;
    }

    void register(StubServer srv) {
        srv.route("GET", "/goods/allGoodsCates", false, r -> GSON.toJson(cateTree("0")));
        srv.route("POST", "/goods/spus", false, this::spus);
        srv.route("POST", "/goods/skus", false, r -> skuSearch(r, sku -> {
            String marketingId = str(r.body(), "marketingId");
            JsonObject m = marketingId == null ? null : s.marketings.get(marketingId);
            return marketingId == null || m != null && s.active(m) && s.applies(m, str(sku, "goodsInfoId"));
        }));
        srv.route("GET", "/goods/spu/{id}", false, this::spu);
        srv.route("GET", "/goods/props/{cateId}", false, this::props);
        srv.route("GET", "/goods/goodsBrand/{brandId}", false, r -> {
            JsonObject b = s.brands.get(r.var("brandId"));
            if (b == null) throw notFound("品牌不存在");
            return b;
        });
        srv.route("GET", "/flashsalebase/{goodsId}/isInProgress", false, this::flashSale);
        srv.route("POST", "/goods/goodsFollows", false, this::follows);
        srv.route("DELETE", "/goods/goodsFollows", false, r -> r.cust.goodsFollows.removeIf(id -> s.status(s.skus.get(id)) == 2));
        srv.route("GET", "/goods/hasInvalidGoods", false, r -> r.cust.goodsFollows.stream().anyMatch(id -> s.status(s.skus.get(id)) == 2));
        srv.route("POST", "/goods/goodsFollow", false, r -> {
            String id = existingSku(str(r.body(), "goodsInfoId"));
            r.cust.goodsFollows.remove(id);
            r.cust.goodsFollows.add(id);
            return null;
        });
        srv.route("DELETE", "/goods/goodsFollow", false, r -> r.cust.goodsFollows.removeAll(strs(a(r.body(), "goodsInfoIds"))));
        srv.route("POST", "/purchaseRecord/page", false, r -> page(views(reversed(r.cust.purchases), r.cust), r));
        srv.route("DELETE", "/purchaseRecord/delete", false, r -> r.cust.purchases.removeAll(strs(a(r.body(), "goodsInfoIds"))));
        srv.route("DELETE", "/purchaseRecord/clear", false, r -> {
            r.cust.purchases.clear();
            return null;
        });
        srv.route("POST", "/recommend/myList", false, r -> obj("goodsRecommendVOPage", page(recommend(r.cust, false), r)));
        srv.route("POST", "/recommend/purchaseList", false, r -> obj("goodsRecommendVOPage", page(recommend(r.cust, true), r)));

        srv.route("POST", "/store/storeInfo", false, r -> s.storeView(store(r), r.cust));
        srv.route("POST", "/store/storeDocument", false, r -> s.storeView(store(r), r.cust));
        srv.route("POST", "/store/storeFollow", false, r -> r.cust.storeFollows.add(lng(store(r), "storeId")));
        srv.route("DELETE", "/store/storeFollow", false, r -> {
            for (String id : strs(a(r.body(), "storeIds"))) r.cust.storeFollows.remove((long) Double.parseDouble(id));
            return null;
        });
        srv.route("POST", "/store/storeFollows", false, r -> {
            List<JsonElement> list = new ArrayList<>();
            for (Long id : reversed(r.cust.storeFollows)) list.add(s.storeView(s.stores.get(id), r.cust));
            return page(list, r);
        });
        srv.route("POST", "/stores/", false, this::searchStores);
        srv.route("POST", "/storeCate", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : objs(a(s.seed, "storeCates"))) if (lng(c, "storeId") == lng(store(r), "storeId")) list.add(c);
            list.sort(Comparator.comparingLong((JsonObject c) -> lng(c, "cateGrade")).thenComparingLong(c -> lng(c, "sort")));
            return list;
        });
        srv.route("POST", "/freightTemplate/freightTemplateStore/list", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : objs(a(s.seed, "freightTemplates"))) if (lng(t, "storeId") == lng(store(r), "storeId")) list.add(t);
            return page(list, 0, Math.max(list.size(), 1));
        });

        srv.route("POST", "/material/release", false, this::releaseMaterial);
        srv.route("POST", "/material/info/{goodsId}", false, this::materials);
        srv.route("DELETE", "/material/delete/{id}", false, this::deleteMaterial);
    }

    private String existingSku(String id) {
        if (id == null || !s.skus.containsKey(id)) throw notFound("商品不存在");
        return id;
    }

    private JsonObject store(StubServer.Req r) {
        JsonObject store = s.stores.get((long) dbl(r.body(), "storeId"));
        if (store == null) throw notFound("店铺不存在");
        return store;
    }

    static <T> List<T> reversed(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        items.forEach(list::add);
        Collections.reverse(list);
        return list;
    }

    private List<JsonElement> views(List<String> skuIds, State.Cust c) {
        List<JsonElement> list = new ArrayList<>();
        for (String id : skuIds) if (s.skus.containsKey(id)) list.add(s.goodsInfo(id, c));
        return list;
    }

    // ---------------------------------------------------------------- categories

    private JsonArray cateTree(String parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.cates.values()) {
            if (!parentId.equals(str(c, "cateParentId"))) continue;
            JsonObject v = c.deepCopy();
            Set<String> sub = s.cateSubtree(str(c, "cateId"));
            int count = 0;
            for (JsonObject spu : s.spus.values()) if (sub.contains(str(spu, "cateId")) && !validSkus(spu).isEmpty()) count++;
            v.addProperty("goodsCount", count);
            v.add("goodsCateList", cateTree(str(c, "cateId")));
            out.add(v);
        }
        return out;
    }

    private List<JsonObject> validSkus(JsonObject spu) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sku : s.skusOf(str(spu, "goodsId"))) if (s.status(sku) != 2) list.add(sku);
        return list;
    }

    private JsonArray leafCates(Set<String> cateIds) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.cates.values()) if (cateIds.contains(str(c, "cateId"))) out.add(c);
        return out;
    }

    private JsonArray brandList(Set<String> brandIds) {
        JsonArray out = new JsonArray();
        for (JsonObject b : s.brands.values()) if (brandIds.contains(str(b, "brandId"))) out.add(b);
        return out;
    }

    // ---------------------------------------------------------------- search

    private boolean keywordHit(String keywords, JsonObject spu) {
        if (empty(keywords)) return true;
        StringBuilder text = new StringBuilder(str(spu, "goodsName", ""));
        for (JsonObject sku : s.skusOf(str(spu, "goodsId"))) text.append(' ').append(str(sku, "goodsInfoName", ""));
        JsonObject brand = s.brands.get(str(spu, "brandId")), cate = s.cates.get(str(spu, "cateId"));
        if (brand != null) text.append(' ').append(str(brand, "brandName"));
        if (cate != null) text.append(' ').append(str(cate, "cateName"));
        String hay = text.toString().toLowerCase();
        for (String word : keywords.trim().toLowerCase().split("\\s+")) if (!hay.contains(word)) return false;
        return true;
    }

    private Set<String> storeCateScope(List<String> ids) {
        Set<String> scope = new HashSet<>(ids);
        for (JsonObject c : objs(a(s.seed, "storeCates"))) if (ids.contains(str(c, "cateParentId"))) scope.add(str(c, "storeCateId"));
        return scope;
    }

    /** SPU filters of /goods/spus; the brand filter can be left out (for the brand list). */
    private boolean spuMatches(JsonObject spu, JsonObject b, boolean withBrand) {
        if (validSkus(spu).isEmpty() || !keywordHit(str(b, "keywords"), spu)) return false;
        if (has(b, "cateId") && !empty(str(b, "cateId")) && !s.cateSubtree(str(b, "cateId")).contains(str(spu, "cateId"))) return false;
        List<String> storeCateIds = strs(a(b, "storeCateIds"));
        if (!storeCateIds.isEmpty()) {
            Set<String> scope = storeCateScope(storeCateIds);
            if (strs(a(spu, "storeCateIds")).stream().noneMatch(scope::contains)) return false;
        }
        if (lng(b, "storeId") != 0 && lng(b, "storeId") != lng(spu, "storeId")) return false;
        if ("0".equals(str(b, "companyType")) && intv(s.stores.get(lng(spu, "storeId")), "companyType", 0) != 0) return false;
        List<String> brandIds = longs(a(b, "brandIds"));
        if (withBrand && !brandIds.isEmpty() && !brandIds.contains(str(spu, "brandId"))) return false;
        for (JsonObject pd : objs(a(b, "propDetails"))) {
            List<String> detailIds = longs(a(pd, "detailIds"));
            if (detailIds.isEmpty()) continue;
            boolean hit = false;
            for (JsonObject own : objs(a(spu, "propDetails")))
                if (str(own, "propId").equals(longStr(str(pd, "propId"))) && detailIds.contains(str(own, "detailId"))) hit = true;
            if (!hit) return false;
        }
        return true;
    }

    /** Numbers sent as 601 or 601.0 or "601" all read as "601". */
    private static List<String> longs(JsonArray a) {
        List<String> list = new ArrayList<>();
        for (String v : strs(a)) list.add(longStr(v));
        return list;
    }

    private static String longStr(String v) {
        try {
            return String.valueOf((long) Double.parseDouble(v));
        } catch (RuntimeException e) {
            return v;
        }
    }

    private JsonObject viewSku(JsonObject spu) {
        JsonObject best = null;
        for (JsonObject sku : validSkus(spu)) {
            if (best == null || s.status(best) != 0 && s.status(sku) == 0
                    || s.status(sku) == s.status(best) && s.unitPrice(sku, 1) < s.unitPrice(best, 1)) best = sku;
        }
        return best;
    }

    private long sales(JsonObject spu) {
        long n = 0;
        for (JsonObject sku : s.skusOf(str(spu, "goodsId"))) n += lng(sku, "goodsSalesNum");
        return n;
    }

    /** Sort codes as the app lists them: 0 default, 1 newest, 2 price high-low, 3 price low-high, 4 sales. */
    static <T> void sort(List<T> list, int sortFlag, java.util.function.Function<T, Double> price,
                         java.util.function.Function<T, Long> sales, java.util.function.Function<T, String> added) {
        switch (sortFlag) {
            case 1: list.sort(Comparator.comparing(added).reversed()); break;
            case 2: list.sort(Comparator.comparing(price).reversed()); break;
            case 3: list.sort(Comparator.comparing(price)); break;
            case 4: list.sort(Comparator.comparing(sales).reversed()); break;
            default: break;
        }
    }

    private Object spus(StubServer.Req r) {
        JsonObject b = r.body();
        List<JsonObject> matches = new ArrayList<>();
        Set<String> brandIds = new LinkedHashSet<>(), cateIds = new LinkedHashSet<>();
        for (JsonObject spu : s.spus.values()) {
            if (!spuMatches(spu, b, false)) continue;
            brandIds.add(str(spu, "brandId"));
            if (spuMatches(spu, b, true)) {
                matches.add(spu);
                cateIds.add(str(spu, "cateId"));
            }
        }
        sort(matches, intv(b, "sortFlag", 0), spu -> s.unitPrice(viewSku(spu), 1), this::sales, spu -> str(spu, "addedTime", ""));
        JsonObject page = page(matches, r);
        JsonArray content = new JsonArray(), goodsList = new JsonArray();
        List<String> pageSkus = new ArrayList<>();
        for (JsonElement e : page.getAsJsonArray("content")) {
            JsonObject spu = e.getAsJsonObject();
            JsonArray infos = new JsonArray();
            for (JsonObject sku : validSkus(spu)) {
                infos.add(s.goodsInfo(str(sku, "goodsInfoId"), r.cust));
                pageSkus.add(str(sku, "goodsInfoId"));
            }
            content.add(obj("id", str(spu, "goodsId"), "goodsInfos", infos, "lowGoodsName", str(spu, "goodsName"),
                    "viewGoodsInfo", s.goodsInfo(str(viewSku(spu), "goodsInfoId"), r.cust), "addedTime", str(spu, "addedTime"),
                    "propDetails", a(spu, "propDetails"), "storeCateIds", a(spu, "storeCateIds")));
            goodsList.add(s.spuView(spu));
        }
        page.add("content", content);
        String searchId = empty(str(b, "searchId")) ? s.id("SE") : str(b, "searchId");
        return obj("esGoods", page, "goodsList", goodsList, "goodsIntervalPrices", s.intervalPrices(pageSkus),
                "brands", brandList(brandIds), "cateList", leafCates(cateIds), "searchId", searchId);
    }

    /** SKU search (/goods/skus and the coupon goods list): {esGoodsInfoPage, goodsIntervalPrices, cateList, brands, goodsList}. */
    JsonObject skuSearch(StubServer.Req r, Predicate<JsonObject> scope) {
        JsonObject b = r.body();
        List<String> cateIds = longs(a(b, "cateIds")), brandIds = longs(a(b, "brandIds"));
        Set<String> cateScope = new HashSet<>();
        for (String id : cateIds) cateScope.addAll(s.cateSubtree(id));
        List<JsonObject> matches = new ArrayList<>();
        Set<String> allBrands = new LinkedHashSet<>(), allCates = new LinkedHashSet<>();
        for (JsonObject sku : s.skus.values()) {
            JsonObject spu = s.spuOf(sku);
            if (s.status(sku) == 2 || !scope.test(sku) || !keywordHit(str(b, "keywords"), spu)) continue;
            if (lng(b, "storeId") != 0 && lng(b, "storeId") != lng(spu, "storeId")) continue;
            allBrands.add(str(spu, "brandId"));
            allCates.add(str(spu, "cateId"));
            if (!cateScope.isEmpty() && !cateScope.contains(str(spu, "cateId"))) continue;
            if (!brandIds.isEmpty() && !brandIds.contains(str(spu, "brandId"))) continue;
            matches.add(sku);
        }
        sort(matches, intv(b, "sortFlag", 0), sku -> s.unitPrice(sku, 1), sku -> lng(sku, "goodsSalesNum"),
                sku -> str(s.spuOf(sku), "addedTime", ""));
        JsonObject page = page(matches, r);
        JsonArray content = new JsonArray(), goodsList = new JsonArray();
        List<String> pageSkus = new ArrayList<>();
        Set<String> spuIds = new LinkedHashSet<>();
        for (JsonElement e : page.getAsJsonArray("content")) {
            String id = str(e.getAsJsonObject(), "goodsInfoId");
            pageSkus.add(id);
            content.add(obj("id", id, "goodsInfo", s.goodsInfo(id, r.cust)));
            if (spuIds.add(str(e.getAsJsonObject(), "goodsId"))) goodsList.add(s.spuView(s.spuOf(e.getAsJsonObject())));
        }
        page.add("content", content);
        return obj("esGoodsInfoPage", page, "goodsIntervalPrices", s.intervalPrices(pageSkus),
                "cateList", leafCates(allCates), "brands", brandList(allBrands), "goodsList", goodsList);
    }

    private Object spu(StubServer.Req r) {
        JsonObject sku = s.skus.get(r.var("id"));
        if (sku == null && s.spus.containsKey(r.var("id"))) sku = viewSku(s.spus.get(r.var("id")));
        if (sku == null) throw notFound("商品不存在或已下架");
        JsonObject spu = s.spuOf(sku);
        JsonArray infos = new JsonArray(), images = new JsonArray(), specs = new JsonArray(), details = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonObject other : s.skusOf(str(spu, "goodsId"))) {
            infos.add(s.goodsInfo(str(other, "goodsInfoId"), r.cust));
            ids.add(str(other, "goodsInfoId"));
        }
        for (String url : strs(a(spu, "goodsImages"))) images.add(obj("artworkUrl", url));
        for (JsonObject sp : objs(a(s.seed, "goodsSpecs"))) if (str(spu, "goodsId").equals(str(sp, "goodsId"))) specs.add(sp);
        for (JsonObject d : objs(a(s.seed, "goodsSpecDetails"))) if (str(spu, "goodsId").equals(str(d, "goodsId"))) details.add(d);
        return obj("goods", s.spuView(spu), "goodsInfos", infos, "goodsIntervalPrices", s.intervalPrices(ids),
                "goodsSpecs", specs, "goodsSpecDetails", details, "images", images,
                "viewGoodsInfo", s.goodsInfo(str(sku, "goodsInfoId"), r.cust));
    }

    private Object props(StubServer.Req r) {
        Set<String> scope = s.cateSubtree(r.var("cateId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : objs(a(s.seed, "goodsProps"))) if (scope.contains(str(p, "cateId"))) list.add(p);
        return list;
    }

    private Object flashSale(StubServer.Req r) {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject f : s.flashSales) {
            if (!r.var("goodsId").equals(str(f, "goodsId")) || lng(f, "stock") <= 0) continue;
            if (now < lng(f, "startMillis") || now >= lng(f, "endMillis")) continue;
            JsonObject v = f.deepCopy();
            JsonObject sku = s.skus.get(str(f, "goodsInfoId"));
            v.addProperty("specText", str(sku, "specText"));
            v.addProperty("flashSaleGoodsStatus", 0);
            v.addProperty("maxStock", lng(f, "stock") + lng(f, "salesVolume"));
            v.add("goodsInfo", s.goodsInfo(str(f, "goodsInfoId"), r.cust));
            v.add("goods", s.spuView(s.spuOf(sku)));
            list.add(v);
        }
        return obj("serverTime", State.now(), "flashSaleGoodsVOS", list);
    }

    private Object follows(StubServer.Req r) {
        String only = str(r.body(), "goodsInfoId");
        List<String> ids = new ArrayList<>();
        for (String id : reversed(r.cust.goodsFollows)) if (only == null || only.equals(id)) ids.add(id);
        JsonObject page = page(views(ids, r.cust), r);
        return obj("goodsInfos", page, "goodsIntervalPrices", s.intervalPrices(ids));
    }

    /**
     * SKUs of the categories the customer shows interest in (follows, purchases, cart) first, then
     * the rest, each part by sales; the cart's own SKUs are left out for the cart page.
     */
    private List<JsonElement> recommend(State.Cust c, boolean forCart) {
        Set<String> interest = new HashSet<>();
        Set<String> seen = new LinkedHashSet<>(c.goodsFollows);
        seen.addAll(c.purchases);
        seen.addAll(c.cart.keySet());
        for (String id : seen) if (s.skus.containsKey(id)) interest.add(str(s.spuOf(s.skus.get(id)), "cateId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sku : s.skus.values())
            if (s.status(sku) == 0 && !(forCart && c.cart.containsKey(str(sku, "goodsInfoId")))) list.add(sku);
        list.sort(Comparator.comparing((JsonObject sku) -> !interest.contains(str(s.spuOf(sku), "cateId")))
                .thenComparing(Comparator.comparingLong((JsonObject sku) -> lng(sku, "goodsSalesNum")).reversed()));
        List<String> ids = new ArrayList<>();
        for (JsonObject sku : list) ids.add(str(sku, "goodsInfoId"));
        return views(ids, c);
    }

    private Object searchStores(StubServer.Req r) {
        String kw = str(r.body(), "keywords", "").trim().toLowerCase();
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject st : s.stores.values())
            if (kw.isEmpty() || str(st, "storeName").toLowerCase().contains(kw) || str(st, "supplierName").toLowerCase().contains(kw))
                list.add(s.storeView(st, r.cust));
        return page(list, r);
    }

    // ---------------------------------------------------------------- materials

    private Object releaseMaterial(StubServer.Req r) {
        JsonObject b = r.body();
        String goodsId = str(b, "goodsId");
        if (goodsId == null || !s.spus.containsKey(goodsId) && !s.skus.containsKey(goodsId)) throw notFound("商品不存在");
        List<String> urls = new ArrayList<>();
        try {
            for (JsonObject p : objs(JsonParser.parseString(str(b, "materialUrl", "[]")).getAsJsonArray())) urls.add(str(p, "url"));
        } catch (RuntimeException e) {
            throw fail("素材格式错误");
        }
        if (urls.isEmpty()) throw fail("请上传图片或视频");
        boolean video = false;
        int width = 0, height = 0;
        for (String url : urls) {
            String name = url.substring(url.lastIndexOf('/') + 1);
            String type = s.fileTypes.getOrDefault(name, "");
            if (type.startsWith("video/") || url.matches("(?i).*\\.(mp4|mov|3gp|avi)$")) video = true;
            if (width == 0 && type.startsWith("image/")) {
                try {
                    BufferedImage img = ImageIO.read(new ByteArrayInputStream(s.files.get(name)));
                    if (img != null) {
                        width = img.getWidth();
                        height = img.getHeight();
                    }
                } catch (Exception ignored) {
                    // not a decodable image: no size
                }
            }
        }
        JsonObject m = obj("id", s.id("MT"), "goodsId", goodsId, "customerId", r.cust.id(), "context", str(b, "context", ""),
                "materialType", video ? 1 : 0, "createTime", State.now(),
                "goodsMaterialDepot", obj("materialUrl", str(b, "materialUrl"), "imageWidth", width, "imageHeight", height));
        s.materials.add(0, m);
        return null;
    }

    private Object materials(StubServer.Req r) {
        String goodsId = r.var("goodsId");
        JsonObject sku = s.skus.get(goodsId);
        String spuId = sku == null ? goodsId : str(sku, "goodsId");
        JsonArray list = new JsonArray();
        for (JsonObject m : s.materials) {
            String target = str(m, "goodsId");
            if (!target.equals(goodsId) && !target.equals(spuId) && !(s.skus.containsKey(target) && str(s.skus.get(target), "goodsId").equals(spuId))) continue;
            JsonObject v = m.deepCopy();
            v.getAsJsonObject("goodsMaterialDepot").addProperty("materialDelType", r.cust.id().equals(str(m, "customerId")));
            list.add(v);
        }
        return obj("goodsMaterialShareVOList", list);
    }

    private Object deleteMaterial(StubServer.Req r) {
        for (JsonObject m : s.materials) {
            if (!r.var("id").equals(str(m, "id"))) continue;
            if (!r.cust.id().equals(str(m, "customerId"))) throw fail("只能删除自己发布的素材");
            s.materials.remove(m);
            return null;
        }
        throw notFound("素材不存在");
    }
}
