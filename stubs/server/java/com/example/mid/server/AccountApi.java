package com.example.mid.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import static com.example.mid.server.Json.*;
import static com.example.mid.server.StubServer.*;

/** Login, registration, passwords, the customer's own profile (api.md §4, §6.1). */
final class AccountApi {

    private final State s;

    AccountApi(State s) {
        this.s = s;
    }

    void register(StubServer srv) {
        srv.route("POST", "/login", true, this::login);
        srv.route("POST", "/login/verification/{mobile}", true, r -> sendCode(r.var("mobile")));
        srv.route("POST", "/login/verification", true, this::smsLogin);
        srv.route("POST", "/checkSmsByRegister", true, this::registerCode);
        srv.route("POST", "/register", true, this::registerAccount);
        srv.route("POST", "/perfect", true, this::perfect);
        srv.route("POST", "/checkSmsByForgot", true, r -> sendCode(existing(str(r.body(), "customerAccount")).mobile()));
        srv.route("POST", "/validateSmsByForgot", true, this::validateCode);
        srv.route("POST", "/passwordByForgot", true, r -> setPassword(r, "customerPassword", "password"));
        srv.route("POST", "/balancePayPassword", true, r -> sendCode(existing(str(r.body(), "customerAccount")).mobile()));
        srv.route("POST", "/validatePayPassword", true, this::validateCode);
        srv.route("POST", "/payPasswordByForgot", true, r -> setPassword(r, "customerPayPassword", "payPassword"));
        srv.route("GET", "/customer/customerCenter", false, r -> customerInfo(r.cust));
        srv.route("GET", "/customer//level/check", false, r -> customerInfo(r.cust));
        srv.route("GET", "/customer/customerBase", false, r -> detail(r.cust));
        srv.route("PUT", "/customer/customerBase", false, this::updateDetail);
        srv.route("GET", "/customer/customerMobile", false, r -> obj("customerId", r.cust.id(), "customerAccount", r.cust.mobile()));
        srv.route("GET", "/third/login/wechat/status/APP", false, r -> bool(r.cust.info, "wechatBound"));
        srv.route("POST", "/message-jpush-alias/add", false, this::addAlias);
        srv.route("POST", "/message-jpush-alias/cancel", true, this::cancelAlias);

        srv.route("GET", "/__test/sms", true, r -> s.smsCodes.get(r.param("mobile")));
        srv.route("POST", "/__test/sms", true, r -> s.smsCodes.get(r.param("mobile")));
        srv.route("GET", "/__test/token/expire", true, this::expire);
        srv.route("POST", "/__test/token/expire", true, this::expire);
        srv.route("GET", "/__test/customer/review", true, this::review);
        srv.route("POST", "/__test/customer/review", true, this::review);
    }

    private State.Cust existing(String mobile) {
        if (empty(mobile)) throw fail("请输入手机号");
        State.Cust c = s.byMobile(mobile.trim());
        if (c == null) throw fail("该手机号未注册");
        return c;
    }

    private Object sendCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        s.smsCodes.put(mobile, s.sixDigits());
        return null;
    }

    private void checkCode(String mobile, String code) {
        String sent = s.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code == null ? "" : code.trim())) throw new ApiError(SMS_WRONG, "验证码错误或已过期");
    }

    private JsonObject account(State.Cust c) {
        return obj("token", s.newToken(c), "customerId", c.id(), "customerAccount", c.mobile(),
                "checkState", intv(c.info, "checkState", 0), "rejectReason", str(c.info, "rejectReason"),
                "customerDetail", o(c.info, "customerDetail"));
    }

    private Object login(StubServer.Req r) {
        String mobile = decode(str(r.body(), "customerAccount")), password = decode(str(r.body(), "customerPassword"));
        State.Cust c = mobile == null ? null : s.byMobile(mobile);
        if (c == null || password == null || !password.equals(str(c.info, "password")))
            throw new ApiError(LOGIN_FAILED, "账号或密码错误");
        return account(c);
    }

    private static String decode(String b64) {
        if (b64 == null) return null;
        try {
            return new String(Base64.getMimeDecoder().decode(b64.trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Object smsLogin(StubServer.Req r) {
        State.Cust c = existing(str(r.body(), "customerAccount"));
        checkCode(c.mobile(), str(r.body(), "verificationCode"));
        s.smsCodes.remove(c.mobile());
        return account(c);
    }

    private Object registerCode(StubServer.Req r) {
        String mobile = str(r.body(), "customerAccount");
        if (mobile != null && s.byMobile(mobile.trim()) != null) throw fail("该手机号已注册");
        return sendCode(mobile == null ? null : mobile.trim());
    }

    private Object registerAccount(StubServer.Req r) {
        JsonObject b = r.body();
        String mobile = str(b, "customerAccount", "").trim(), password = str(b, "customerPassword", "");
        if (s.byMobile(mobile) != null) throw fail("该手机号已注册");
        if (password.length() < 6 || password.length() > 16) throw fail("密码为6-16位字符");
        checkCode(mobile, str(b, "verifyCode"));
        s.smsCodes.remove(mobile);
        JsonObject info = obj("customerId", s.id("C"), "customerAccount", mobile, "password", password, "payPassword", "",
                "checkState", 0, "customerLevelId", "1", "pointsAvailable", 0, "pointsUsed", 0, "headImg", "",
                "posUrl", "", "posQRCode", "", "wechatBound", false);
        State.Cust c = new State.Cust(info);
        s.customers.put(c.id(), c);
        return account(c);
    }

    private Object perfect(StubServer.Req r) {
        JsonObject b = r.body();
        State.Cust c = r.cust != null ? r.cust : s.customers.get(str(b, "customerId"));
        if (c == null && has(b, "customerAccount")) c = s.byMobile(str(b, "customerAccount"));
        if (c == null) throw notFound("客户不存在");
        if (empty(str(b, "customerName"))) throw fail("请填写公司名称");
        if (empty(str(b, "contactName")) || empty(str(b, "contactPhone"))) throw fail("请填写联系人及联系方式");
        mergeDetail(c, b);
        c.info.addProperty("checkState", 0);
        c.info.remove("rejectReason");
        return account(c);
    }

    private void mergeDetail(State.Cust c, JsonObject edits) {
        JsonObject d = o(c.info, "customerDetail");
        if (d == null) {
            d = obj("customerId", c.id(), "customerAccount", c.mobile());
            c.info.add("customerDetail", d);
        }
        for (Map.Entry<String, com.google.gson.JsonElement> e : edits.entrySet())
            if (!e.getValue().isJsonNull() && !e.getKey().equals("customerId") && !e.getKey().equals("customerAccount"))
                d.add(e.getKey(), e.getValue());
    }

    private Object validateCode(StubServer.Req r) {
        State.Cust c = existing(str(r.body(), "customerAccount"));
        checkCode(c.mobile(), str(r.body(), "verifyCode"));
        return c.id();
    }

    private Object setPassword(StubServer.Req r, String field, String key) {
        JsonObject b = r.body();
        State.Cust c = s.customers.get(str(b, "customerId"));
        if (c == null) throw notFound("客户不存在");
        checkCode(c.mobile(), str(b, "verifyCode"));
        String password = str(b, field, "");
        if (key.equals("payPassword") ? !password.matches("\\d{6}") : password.length() < 6 || password.length() > 16)
            throw fail(key.equals("payPassword") ? "支付密码为6位数字" : "密码为6-16位字符");
        s.smsCodes.remove(c.mobile());
        c.info.addProperty(key, password);
        return null;
    }

    JsonObject customerInfo(State.Cust c) {
        JsonObject level = s.level(c);
        int minRank = Integer.MAX_VALUE;
        String minName = "";
        for (JsonObject l : objs(a(s.seed, "levels")))
            if (intv(l, "rank", 0) < minRank) {
                minRank = intv(l, "rank", 0);
                minName = str(l, "customerLevelName");
            }
        return obj("customerId", c.id(), "customerAccount", c.mobile(), "customerName", c.name(),
                "customerLevelId", str(level, "customerLevelId"), "customerLevelName", str(level, "customerLevelName"),
                "rankBadgeImg", str(level, "rankBadgeImg"), "levelDiscountBack", dbl(level, "levelDiscountBack"),
                "headImg", str(c.info, "headImg", ""), "pointsAvailable", lng(c.info, "pointsAvailable"),
                "pointsUsed", lng(c.info, "pointsUsed"), "posUrl", str(c.info, "posUrl", ""),
                "posQRCode", str(c.info, "posQRCode", ""), "minLevelFlag", intv(level, "rank", 0) == minRank,
                "minLevelName", minName, "checkState", intv(c.info, "checkState", 0));
    }

    private Object detail(State.Cust c) {
        JsonObject d = o(c.info, "customerDetail");
        return d == null ? obj("customerId", c.id(), "customerAccount", c.mobile()) : d;
    }

    private Object updateDetail(StubServer.Req r) {
        JsonObject b = r.body();
        if (has(b, "customerName") && empty(str(b, "customerName"))) throw fail("请填写公司名称");
        if (has(b, "contactPhone") && !str(b, "contactPhone").trim().matches("[0-9\\-]{7,20}")) throw fail("联系方式格式不正确");
        mergeDetail(r.cust, b);
        return null;
    }

    private Object addAlias(StubServer.Req r) {
        String alias = str(r.body(), "alias");
        if (empty(alias)) throw fail("别名不能为空");
        r.cust.alias = alias;
        return null;
    }

    private Object cancelAlias(StubServer.Req r) {
        State.Cust c = s.customers.get(str(r.body(), "customerId"));
        if (c != null) c.alias = null;
        return null;
    }

    private Object expire(StubServer.Req r) {
        int n = 0;
        if (r.param("token") != null && s.tokens.remove(r.param("token")) != null) n++;
        State.Cust c = r.param("mobile") == null ? null : s.byMobile(r.param("mobile"));
        for (Iterator<Map.Entry<String, String>> it = s.tokens.entrySet().iterator(); c != null && it.hasNext(); )
            if (it.next().getValue().equals(c.id())) {
                it.remove();
                n++;
            }
        return n;
    }

    private Object review(StubServer.Req r) {
        State.Cust c = existing(r.param("mobile"));
        int state = Integer.parseInt(r.param("checkState") == null ? "1" : r.param("checkState"));
        c.info.addProperty("checkState", state);
        if (state == 2) c.info.addProperty("rejectReason", r.param("reason") == null ? "资料不完整" : r.param("reason"));
        else c.info.remove("rejectReason");
        return customerInfo(c);
    }
}
