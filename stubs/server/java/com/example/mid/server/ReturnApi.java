package com.example.mid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.example.mid.server.Json.*;
import static com.example.mid.server.StubServer.*;

/** Returns and refunds: draft, request, list, cancel, logistics, refund records (§6.6). */
final class ReturnApi {

    private final State s;

    ReturnApi(State s) {
        this.s = s;
    }

    void register(StubServer srv) {
        srv.route("GET", "/return/trade/{tid}", false, r -> s.tradeView(trade(r, r.var("tid"))));
        srv.route("GET", "/return/findByTid/{tid}", false, r -> s.returnsOf(str(trade(r, r.var("tid")), "id")));
        srv.route("GET", "/return/findCompletedByTid/{tid}", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ret : s.returnsOf(str(trade(r, r.var("tid")), "id")))
                if (List.of("COMPLETED", "REFUNDED").contains(str(ret, "returnFlowState"))) list.add(ret);
            return list;
        });
        srv.route("POST", "/return/transfer", false, r -> {
            JsonObject t = trade(r, str(r.body(), "tid"));
            r.cust.returnDraft = draft(t, objs(a(r.body(), "returnItems")));
            return r.cust.returnDraft;
        });
        srv.route("GET", "/return/findTransfer", false, r -> r.cust.returnDraft != null ? r.cust.returnDraft
                : obj("returnItems", new JsonArray(), "returnGifts", new JsonArray(),
                "returnPrice", obj("applyStatus", false, "applyPrice", 0, "totalPrice", 0, "actualReturnPrice", 0),
                "returnPoints", obj("applyPoints", 0, "actualPoints", 0)));
        srv.route("GET", "/return/reasons", false, r -> a(s.seed, "returnReasons"));
        srv.route("GET", "/return/ways", false, r -> a(s.seed, "returnWays"));
        srv.route("POST", "/return/add", false, r -> add(r, false));
        srv.route("POST", "/return/addRefund", false, r -> add(r, true));
        srv.route("POST", "/return/page", false, this::page);
        srv.route("GET", "/return/{rid}", false, r -> ret(r));
        srv.route("POST", "/return/cancel/{rid}", false, this::cancel);
        srv.route("POST", "/return/deliver/{rid}", false, this::deliver);
        srv.route("GET", "/return/returnLogistics/{rid}", false, r -> {
            JsonObject lg = o(ret(r), "returnLogistics");
            if (lg == null) throw notFound("暂无退货物流信息");
            return lg;
        });
        srv.route("GET", "/return/refundOrder/{rid}", false, this::refund);
        srv.route("GET", "/account/refundOrders/{rid}", false, this::refund);
        srv.route("GET", "/boss/expressCompany", false, r -> a(s.seed, "expressCompanies"));

        for (String method : new String[]{"GET", "POST"}) {
            srv.route(method, "/__test/return/audit", true, r -> step(r, "INIT", null, "AUDIT", "VOID", "退货申请已审核通过", "退货申请未通过审核"));
            srv.route(method, "/__test/return/receive", true, r -> step(r, "DELIVERED", "RETURN", "RECEIVED", "REJECT_RECEIVE", "商家已收到退货", "商家拒绝收货"));
            srv.route(method, "/__test/return/refund", true, this::testRefund);
        }
    }

    private JsonObject trade(StubServer.Req r, String tid) {
        JsonObject t = tid == null ? null : s.trades.get(tid);
        if (t == null || !r.cust.id().equals(str(t, "customerId"))) throw notFound("订单不存在");
        return t;
    }

    private JsonObject ret(StubServer.Req r) {
        JsonObject ret = s.returns.get(r.var("rid"));
        if (ret == null || !r.cust.id().equals(str(ret, "customerId"))) throw notFound("退单不存在");
        return ret;
    }

    private static String flow(JsonObject t) {
        return str(t.getAsJsonObject("tradeState"), "flowState");
    }

    /** Prices a return of {skuId, num} lines out of the trade: each line's share of what was paid for it. */
    private JsonObject draft(JsonObject t, List<JsonObject> wanted) {
        boolean refund = "AUDIT".equals(flow(t));
        JsonArray items = new JsonArray();
        double total = 0;
        long points = 0;
        boolean fullyBack = true;
        for (JsonObject item : objs(a(t, "tradeItems"))) {
            String skuId = str(item, "skuId");
            long num = 0;
            for (JsonObject w : wanted) if (skuId.equals(str(w, "skuId"))) num += lng(w, "num");
            long can = s.canReturnNum(t, item), before = s.returnedNum(t, skuId, false);
            if (num > can) throw fail("商品[" + str(item, "skuName") + "]最多可退" + can + "件");
            if (before + num < lng(item, "num")) fullyBack = false;
            if (num <= 0) continue;
            double paidBack = 0;
            long pointsBack = 0;
            for (JsonObject r : s.returnsOf(str(t, "id")))
                if (!State.RETURN_DEAD.contains(str(r, "returnFlowState")))
                    for (JsonObject it : objs(a(r, "returnItems")))
                        if (skuId.equals(str(it, "skuId"))) {
                            paidBack += dbl(it, "splitPrice");
                            pointsBack += lng(it, "points");
                        }
            boolean last = before + num == lng(item, "num");
            double amount = last ? r2(dbl(item, "splitPrice") - paidBack) : r2(dbl(item, "splitPrice") * num / lng(item, "num"));
            long pts = last ? lng(item, "points") - pointsBack : lng(item, "points") * num / lng(item, "num");
            items.add(obj("skuId", skuId, "skuName", str(item, "skuName"), "spuId", str(item, "spuId"), "pic", str(item, "pic"),
                    "specDetails", str(item, "specDetails"), "unit", str(item, "unit"), "num", num, "price", dbl(item, "price"),
                    "splitPrice", amount, "points", pts, "canReturnNum", can, "deliveredNum", lng(item, "deliveredNum")));
            total += amount;
            points += pts;
        }
        if (items.size() == 0) throw fail("请选择要退的商品");
        JsonArray gifts = new JsonArray();
        if (fullyBack) {
            for (JsonObject g : objs(a(t, "gifts"))) gifts.add(g);
            if (refund) total += dbl(o(t, "tradePrice"), "deliveryPrice");
        }
        JsonObject supplier = o(t, "supplier");
        return obj("tid", str(t, "id"), "returnType", refund ? "REFUND" : "RETURN", "returnItems", items, "returnGifts", gifts,
                "returnPrice", obj("applyStatus", false, "applyPrice", 0, "totalPrice", r2(total), "actualReturnPrice", 0),
                "returnPoints", obj("applyPoints", points, "actualPoints", 0),
                "company", obj("storeId", lng(supplier, "storeId"), "storeName", str(supplier, "storeName"),
                        "companyType", bool(supplier, "isSelf") ? 0 : 1, "companyInfoId", lng(supplier, "supplierId")),
                "payType", Integer.parseInt(str(o(t, "payInfo"), "payTypeId", "0")));
    }

    /** Resolves {KEY: anything} against the seed's [{KEY: label}] list into {KEY: label}. */
    private JsonObject labels(JsonObject chosen, String listKey, String missing) {
        for (JsonObject entry : objs(a(s.seed, listKey)))
            for (Map.Entry<String, JsonElement> e : entry.entrySet())
                if (chosen != null && chosen.has(e.getKey())) return obj(e.getKey(), e.getValue());
        if (missing != null) throw fail(missing);
        return null;
    }

    private Object add(StubServer.Req r, boolean refundAll) {
        JsonObject b = r.body();
        JsonObject t = trade(r, str(b, "tid"));
        if (!bool(s.tradeView(t), "canReturnFlag")) throw fail("该订单当前不可申请退货退款");
        List<JsonObject> wanted = objs(a(b, "returnItems"));
        if (wanted.isEmpty() && refundAll)
            for (JsonObject item : objs(a(t, "tradeItems"))) wanted.add(obj("skuId", str(item, "skuId"), "num", s.canReturnNum(t, item)));
        JsonObject reason = labels(o(b, "returnReason"), "returnReasons", "请选择退货原因");
        JsonObject way = labels(o(b, "returnWay"), "returnWays", null);
        if (empty(str(b, "description"))) throw fail("请填写退货说明");
        JsonObject ret = draft(t, wanted);
        String rid = s.id("R");
        ret.addProperty("id", rid);
        ret.addProperty("customerId", r.cust.id());
        ret.addProperty("returnFlowState", "INIT");
        ret.add("returnReason", reason);
        if (way != null) ret.add("returnWay", way);
        ret.addProperty("description", str(b, "description"));
        ret.add("images", a(b, "images"));
        ret.addProperty("createTime", State.now());
        ret.add("consignee", o(t, "consignee"));
        ret.add("buyer", o(t, "buyer"));
        ret.addProperty("shopName", str(o(t, "supplier"), "storeName"));
        ret.addProperty("platform", "CUSTOMER");
        s.returns.put(rid, ret);
        r.cust.returnDraft = null;
        return rid;
    }

    private Object page(StubServer.Req r) {
        String state = str(r.body(), "returnFlowState");
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject ret : GoodsApi.reversed(s.returns.values()))
            if (r.cust.id().equals(str(ret, "customerId")) && (empty(state) || state.equals(str(ret, "returnFlowState")))) list.add(ret);
        return StubServer.page(list, r);
    }

    private Object cancel(StubServer.Req r) {
        JsonObject ret = ret(r);
        if (!List.of("INIT", "AUDIT").contains(str(ret, "returnFlowState"))) throw fail("退单当前状态不可取消");
        ret.addProperty("returnFlowState", "VOID");
        ret.addProperty("rejectReason", r.param("reason") == null ? "用户取消" : r.param("reason"));
        ret.addProperty("finishTime", State.now());
        return null;
    }

    private Object deliver(StubServer.Req r) {
        JsonObject ret = ret(r), b = r.body();
        if (!"RETURN".equals(str(ret, "returnType")) || !"AUDIT".equals(str(ret, "returnFlowState")))
            throw fail("退单当前状态不可填写物流");
        if (empty(str(b, "company")) || empty(str(b, "no"))) throw fail("请填写物流公司和物流单号");
        ret.add("returnLogistics", obj("code", str(b, "code", ""), "company", str(b, "company"), "no", str(b, "no").trim(),
                "createTime", str(b, "createTime", State.now())));
        ret.addProperty("returnFlowState", "DELIVERED");
        return null;
    }

    private Object refund(StubServer.Req r) {
        JsonObject refund = s.refunds.get(str(ret(r), "id"));
        if (refund == null) throw notFound("退款单不存在");
        return refund;
    }

    // ---------------------------------------------------------------- test calls

    private JsonObject anyReturn(StubServer.Req r) {
        JsonObject ret = r.param("rid") == null ? null : s.returns.get(r.param("rid"));
        if (ret == null) throw notFound("退单不存在");
        return ret;
    }

    private Object step(StubServer.Req r, String from, String type, String to, String rejected, String okText, String rejectText) {
        JsonObject ret = anyReturn(r);
        if (!from.equals(str(ret, "returnFlowState")) || type != null && !type.equals(str(ret, "returnType")))
            throw fail("退单当前状态为" + str(ret, "returnFlowState"));
        String reject = r.param("reject");
        ret.addProperty("returnFlowState", reject == null ? to : rejected);
        if (reject != null) {
            ret.addProperty("rejectReason", reject);
            ret.addProperty("finishTime", State.now());
        }
        State.Cust c = s.customers.get(str(ret, "customerId"));
        s.notify(c, "3", reject == null ? okText : rejectText, "退单" + str(ret, "id") + (reject == null ? "" : "：" + reject), "returnId", str(ret, "id"));
        return ret;
    }

    private Object testRefund(StubServer.Req r) {
        JsonObject ret = anyReturn(r);
        String state = str(ret, "returnFlowState"), type = str(ret, "returnType");
        if (!("REFUND".equals(type) && "AUDIT".equals(state) || "RETURN".equals(type) && "RECEIVED".equals(state)))
            throw fail("退单当前状态为" + state);
        String reject = r.param("reject");
        State.Cust c = s.customers.get(str(ret, "customerId"));
        JsonObject price = ret.getAsJsonObject("returnPrice"), points = ret.getAsJsonObject("returnPoints");
        int payType = intv(ret, "payType", 0);
        JsonObject refund = obj("refundId", s.id("RF"), "refundBillCode", s.id("TK"), "refundBillTime", State.now(),
                "returnOrderCode", str(ret, "id"), "returnPrice", dbl(price, "totalPrice"), "actualReturnPrice", 0,
                "returnPoints", lng(points, "applyPoints"), "actualReturnPoints", 0, "payType", payType,
                "customerAccountName", c.name(), "returnAccountName", payType == 0 ? "原路返回" : bankAccount(c),
                "comment", "", "refuseReason", reject, "refundStatus", reject == null ? 2 : 3);
        s.refunds.put(str(ret, "id"), refund);
        if (reject != null) {
            ret.addProperty("returnFlowState", "REJECT_REFUND");
            ret.addProperty("rejectReason", reject);
            s.notify(c, "3", "退款被拒绝", "退单" + str(ret, "id") + "：" + reject, "returnId", str(ret, "id"));
            return ret;
        }
        refund.addProperty("actualReturnPrice", dbl(price, "totalPrice"));
        refund.addProperty("actualReturnPoints", lng(points, "applyPoints"));
        refund.addProperty("comment", "退款已完成");
        price.addProperty("actualReturnPrice", dbl(price, "totalPrice"));
        points.addProperty("actualPoints", lng(points, "applyPoints"));
        if (lng(points, "applyPoints") > 0) s.addPoints(c, lng(points, "applyPoints"));
        ret.addProperty("returnFlowState", "COMPLETED");
        ret.addProperty("finishTime", State.now());
        JsonObject t = s.trades.get(str(ret, "tid"));
        boolean all = true;
        for (JsonObject item : objs(a(t, "tradeItems"))) if (s.returnedNum(t, str(item, "skuId"), false) < lng(item, "num")) all = false;
        if (all && "AUDIT".equals(flow(t))) {
            t.getAsJsonObject("tradeState").addProperty("flowState", "VOID");
            t.getAsJsonObject("tradeState").addProperty("obsoleteReason", "退款完成");
        }
        s.notify(c, "3", "退款成功", "退单" + str(ret, "id") + "已退款￥" + State.fmt(dbl(price, "totalPrice")), "returnId", str(ret, "id"));
        return ret;
    }

    private static String bankAccount(State.Cust c) {
        return c.bankAccounts.isEmpty() ? "线下退款" : str(c.bankAccounts.get(0), "customerBankName") + " " + str(c.bankAccounts.get(0), "customerAccountNo");
    }
}
