package com.example.mid.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.example.mid.server.Json.*;
import static com.example.mid.server.StubServer.*;

/** Addresses, bank accounts, finance e-mails, qualification, messages, settings, the other hosts (§6.7, §6.8, §6.10–§6.12). */
final class ProfileApi {

    private final State s;

    ProfileApi(State s) {
        this.s = s;
    }

    void register(StubServer srv) {
        srv.route("GET", "/customer/addressList", false, r -> r.cust.addresses);
        srv.route("GET", "/customer/addressinfo", false, r -> {
            for (JsonObject a : r.cust.addresses) if (intv(a, "isDefaltAddress", 0) == 1) return a;
            return null;
        });
        srv.route("GET", "/customer/address/{id}", false, r -> address(r, r.var("id")));
        srv.route("POST", "/customer/address/", false, r -> saveAddress(r, null));
        srv.route("PUT", "/customer/addressInfo/", false, r -> saveAddress(r, address(r, str(r.body(), "deliveryAddressId"))));
        srv.route("DELETE", "/customer/addressInfo/{id}", false, this::deleteAddress);
        srv.route("POST", "/customer/defaultAddress/{id}", false, r -> {
            JsonObject target = address(r, r.var("id"));
            for (JsonObject a : r.cust.addresses) a.addProperty("isDefaltAddress", a == target ? 1 : 0);
            return null;
        });

        srv.route("GET", "/customer/accountList", false, r -> r.cust.bankAccounts);
        srv.route("GET", "/customer//account/{id}", false, r -> find(r.cust.bankAccounts, "customerAccountId", r.var("id"), "银行账户不存在"));
        srv.route("POST", "/customer//account/", false, r -> saveBank(r, null));
        srv.route("PUT", "/customer//account/", false, r -> saveBank(r, find(r.cust.bankAccounts, "customerAccountId", str(r.body(), "customerAccountId"), "银行账户不存在")));
        srv.route("DELETE", "/customer//account/{id}", false, r -> r.cust.bankAccounts.remove(find(r.cust.bankAccounts, "customerAccountId", r.var("id"), "银行账户不存在")));
        srv.route("GET", "/customer/emailList", false, r -> r.cust.emails);
        srv.route("POST", "/customer/email/", false, r -> saveEmail(r, null));
        srv.route("PUT", "/customer/email/", false, r -> saveEmail(r, find(r.cust.emails, "customerEmailId", str(r.body(), "customerEmailId"), "邮箱不存在")));
        srv.route("DELETE", "/customer/email/{id}", false, r -> r.cust.emails.remove(find(r.cust.emails, "customerEmailId", r.var("id"), "邮箱不存在")));
        srv.route("GET", "/pay/queryUnionB2bConfig", false, r -> obj("payGateway", o(o(s.seed, "settings"), "payGateway")));
        srv.route("GET", "/customer/invoice", false, r -> r.cust.invoice);
        srv.route("POST", "/customer/invoice", false, r -> submitInvoice(r));
        srv.route("PUT", "/customer/invoice", false, r -> submitInvoice(r));
        srv.route("PUT", "/customer/license", false, this::license);

        srv.route("POST", "/message-info/page", false, r -> page(new ArrayList<JsonElement>(r.cust.messages), r));
        srv.route("POST", "/message-read/add", false, this::read);
        srv.route("POST", "/message-read/hasUnread", false, r -> String.valueOf(r.cust.messages.stream().filter(m -> intv(m, "readFlag", 0) == 0).count()));

        srv.route("GET", "/mobile-setting/get-app-upgrade-setting", false, r -> o(o(s.seed, "settings"), "upgrade"));
        srv.route("GET", "/mobile-setting/get-app-share-setting", false, r -> o(o(s.seed, "settings"), "appShare"));
        srv.route("GET", "/system/baseConfig", false, r -> o(o(s.seed, "settings"), "baseConfig"));

        srv.route("GET", "/magic/d2cStore/000000/weixin/poster/{id}", true, r -> {
            srv.recordHit(r);
            for (JsonObject p : objs(a(s.seed, "posters")))
                if (r.var("id").equals(str(p, "id"))) return Raw.json(obj("code", OK, "message", "操作成功", "data", p));
            return Raw.json(obj("code", NOT_FOUND, "message", "页面不存在", "data", null));
        });
        srv.route("POST", "/wxapi/product/Attributes", true, r -> {
            srv.recordHit(r);
            String id = r.param("id");
            JsonObject sku = id == null ? null : s.skus.get(id);
            JsonObject spu = id == null ? null : s.spus.get(id);
            if (sku == null && spu == null) return Raw.json(obj("code", NOT_FOUND, "message", "商品不存在", "data", null));
            String name = sku != null ? str(sku, "goodsInfoName") : str(spu, "goodsName");
            String img = sku != null ? str(sku, "goodsInfoImg") : str(spu, "goodsImg");
            return Raw.json(obj("code", OK, "message", "操作成功", "data", obj("name", name, "defaultproductimage", obj("imagepath", img))));
        });

        for (String method : new String[]{"GET", "POST"}) srv.route(method, "/__test/invoice/review", true, this::reviewInvoice);
    }

    private static JsonObject find(List<JsonObject> list, String key, String id, String missing) {
        for (JsonObject o : list) if (str(o, key, "").equals(id)) return o;
        throw notFound(missing);
    }

    private JsonObject address(StubServer.Req r, String id) {
        return find(r.cust.addresses, "deliveryAddressId", id, "收货地址不存在");
    }

    private Object saveAddress(StubServer.Req r, JsonObject existing) {
        JsonObject b = r.body();
        String name = str(b, "consigneeName", "").trim(), phone = str(b, "consigneeNumber", "").trim(), detail = str(b, "deliveryAddress", "").trim();
        if (name.isEmpty()) throw fail("请填写收货人");
        if (!phone.matches("1\\d{10}")) throw fail("请填写正确的手机号");
        if (lng(b, "provinceId") == 0 || lng(b, "cityId") == 0) throw fail("请选择所在地区");
        if (detail.isEmpty()) throw fail("请填写详细地址");
        JsonObject a = existing != null ? existing : obj("deliveryAddressId", s.id("ADDR"));
        a.addProperty("consigneeName", name);
        a.addProperty("consigneeNumber", phone);
        a.addProperty("provinceId", lng(b, "provinceId"));
        a.addProperty("cityId", lng(b, "cityId"));
        a.addProperty("areaId", lng(b, "areaId"));
        a.addProperty("deliveryAddress", detail);
        boolean makeDefault = intv(b, "isDefaltAddress", 0) == 1 || r.cust.addresses.isEmpty()
                || existing != null && intv(existing, "isDefaltAddress", 0) == 1 && !has(b, "isDefaltAddress");
        if (existing == null) r.cust.addresses.add(a);
        if (makeDefault) for (JsonObject other : r.cust.addresses) other.addProperty("isDefaltAddress", other == a ? 1 : 0);
        else a.addProperty("isDefaltAddress", 0);
        if (r.cust.addresses.stream().noneMatch(x -> intv(x, "isDefaltAddress", 0) == 1)) r.cust.addresses.get(0).addProperty("isDefaltAddress", 1);
        return null;
    }

    private Object deleteAddress(StubServer.Req r) {
        JsonObject a = address(r, r.var("id"));
        r.cust.addresses.remove(a);
        if (intv(a, "isDefaltAddress", 0) == 1 && !r.cust.addresses.isEmpty()) r.cust.addresses.get(0).addProperty("isDefaltAddress", 1);
        return null;
    }

    private Object saveBank(StubServer.Req r, JsonObject existing) {
        JsonObject b = r.body();
        String name = str(b, "customerAccountName", "").trim(), no = str(b, "customerAccountNo", "").replace(" ", ""), bank = str(b, "customerBankName", "").trim();
        if (name.isEmpty()) throw fail("请填写账户名称");
        if (!no.matches("\\d{8,30}")) throw fail("请填写正确的银行账号");
        if (bank.isEmpty()) throw fail("请填写开户行");
        for (JsonObject other : r.cust.bankAccounts)
            if (other != existing && no.equals(str(other, "customerAccountNo"))) throw fail("该银行账号已存在");
        JsonObject a = existing != null ? existing : obj("customerAccountId", s.id("BA"));
        a.addProperty("customerAccountName", name);
        a.addProperty("customerAccountNo", no);
        a.addProperty("customerBankName", bank);
        if (existing == null) r.cust.bankAccounts.add(a);
        return null;
    }

    private Object saveEmail(StubServer.Req r, JsonObject existing) {
        String email = str(r.body(), "emailAddress", "").trim();
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw fail("请填写正确的邮箱地址");
        for (JsonObject other : r.cust.emails)
            if (other != existing && email.equalsIgnoreCase(str(other, "emailAddress"))) throw fail("该邮箱已存在");
        if (existing == null && r.cust.emails.size() >= 5) throw fail("最多添加5个财务邮箱");
        JsonObject e = existing != null ? existing : obj("customerEmailId", s.id("EM"), "customerId", r.cust.id());
        e.addProperty("emailAddress", email);
        if (existing == null) r.cust.emails.add(e);
        return null;
    }

    private static final List<String> INVOICE_FIELDS = Arrays.asList("companyName", "taxpayerNumber", "companyPhone",
            "companyAddress", "bankNo", "bankName", "businessLicenseImg", "taxpayerIdentificationImg", "frontIDCard",
            "backIDCard", "doorPhotoImg");

    private Object submitInvoice(StubServer.Req r) {
        JsonObject b = r.body();
        for (String k : new String[]{"companyName", "companyPhone", "companyAddress", "bankNo", "bankName"})
            if (empty(str(b, k))) throw fail("请完整填写资质信息");
        String tax = str(b, "taxpayerNumber", "").trim();
        if (!tax.matches("[0-9A-Za-z]{15,20}")) throw fail("纳税人识别号为15-20位字母或数字");
        if (empty(str(b, "businessLicenseImg"))) throw fail("请上传营业执照");
        JsonObject inv = r.cust.invoice != null ? r.cust.invoice : new JsonObject();
        for (String k : INVOICE_FIELDS) if (has(b, k)) inv.addProperty(k, str(b, k).trim());
        if (!has(inv, "customerInvoiceId")) inv.addProperty("customerInvoiceId", s.id("INV"));
        inv.addProperty("checkState", "0");
        inv.addProperty("rejectReason", "");
        r.cust.invoice = inv;
        return null;
    }

    private Object license(StubServer.Req r) {
        JsonObject inv = r.cust.invoice != null ? r.cust.invoice : new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.body().entrySet())
            if (INVOICE_FIELDS.contains(e.getKey()) && !e.getValue().isJsonNull()) inv.add(e.getKey(), e.getValue());
        r.cust.invoice = inv;
        return null;
    }

    private Object read(StubServer.Req r) {
        JsonElement ids = r.body().get("messageIds");
        List<String> list = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) list.addAll(strs(ids.getAsJsonArray()));
        else if (ids != null && !ids.isJsonNull()) list.addAll(Arrays.asList(ids.getAsString().split("\\s*,\\s*")));
        if (list.isEmpty()) throw fail("请选择消息");
        for (JsonObject m : r.cust.messages) if (list.contains(str(m, "messageId"))) m.addProperty("readFlag", 1);
        return null;
    }

    private Object reviewInvoice(StubServer.Req r) {
        State.Cust c = r.param("mobile") == null ? null : s.byMobile(r.param("mobile"));
        if (c == null || c.invoice == null) throw notFound("没有待审核的资质");
        String state = r.param("checkState") == null ? "1" : r.param("checkState");
        c.invoice.addProperty("checkState", state);
        c.invoice.addProperty("rejectReason", "2".equals(state) ? (r.param("reason") == null ? "资质信息有误" : r.param("reason")) : "");
        s.notify(c, "1", "2".equals(state) ? "资质审核未通过" : "资质审核通过", str(c.invoice, "rejectReason"), "customerId", c.id());
        return c.invoice;
    }
}
