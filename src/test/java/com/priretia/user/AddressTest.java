/*
 * Drives the address list and address edit screens against a test server reseeded before each
 * test, and checks both what the screens show and what the server stores through
 * /customer/addressList. The default mobile's seed holds two addresses, addr001 first and marked
 * default, then addr002, and the list tests address rows by those positions. Server-side checks go
 * through addresses() and address(id). Screen-side checks wait for text or visibility because
 * loading and saving finish asynchronously. The empty-list, twenty-address and expired-token tests
 * reseed or alter the server before the screen is opened.
 */
package com.priretia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priretia.base.bean.Address;
import com.priretia.base.utils.SPUtils;
import com.priretia.sign.activity.LoginActivity;
import com.priretia.user.activity.AddressModifyActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AddressTest {

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    @Before
    public void login() {
        UserTests.freshServer(TestApp.MOBILE);
    }

    /**
     * Fetches the list from the server on every call, so each result reflects the latest save or
     * delete.
     */
    private static JsonArray addresses() {
        return TestApp.authed("GET", "/customer/addressList", null).getAsJsonArray("context");
    }

    /**
     * Linear search by deliveryAddressId; returns null when no address has that id, which the
     * delete test uses as its proof of removal.
     */
    private static JsonObject address(String id) {
        for (int i = 0; i < addresses().size(); i++) {
            JsonObject a = addresses().get(i).getAsJsonObject();
            if (id.equals(a.get("deliveryAddressId").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Blocks until the first seeded row's name and masked phone line is shown, so callers can then
     * address rows by index.
     */
    private static Activity openList() {
        Activity list = TestApp.open("/user/Address");
        UserTests.waitForText(list, "张伟   138****0001");
        return list;
    }

    @Test
    public void addressesListWithTheDefaultMarkedAndOpenAddOrEdit() {
        Activity list = openList();
        assertTrue(Screens.texts(list).contains("上海市上海市徐汇区漕溪北路88号3楼"));
        // In the seed only row 0 is the default, so only its marker is visible.
        assertEquals(View.VISIBLE, Screens.row(list, R.id.recyclerView_address, 0).findViewById(R.id.iv_default_address_item).getVisibility());
        assertEquals(View.GONE, Screens.row(list, R.id.recyclerView_address, 1).findViewById(R.id.iv_default_address_item).getVisibility());
        Screens.clickText(list, "新增地址");
        Intent add = TestApp.nextIntent();
        assertEquals(AddressModifyActivity.class.getName(), add.getComponent().getClassName());
        // Adding opens the edit screen with no deliveryAddressId extra, which is what tells it
        // apart from editing row 1 below.
        assertEquals(null, add.getStringExtra("deliveryAddressId"));
        Screens.click(Screens.row(list, R.id.recyclerView_address, 1), R.id.tv_modify_address_item);
        assertEquals("addr002", TestApp.nextIntent().getStringExtra("deliveryAddressId"));
        // a plain tap outside an order does nothing
        Screens.row(list, R.id.recyclerView_address, 0).performClick();
        assertFalse(list.isFinishing());
    }

    @Test
    public void longPressSetsTheDefaultOrDeletes() {
        Activity list = openList();
        // The long press shows a popup; idle lets it attach so its buttons can be found from the
        // decor view.
        Screens.row(list, R.id.recyclerView_address, 1).findViewById(R.id.ll_address_item).performLongClick();
        TestApp.idle();
        Screens.click(list.getWindow().getDecorView(), R.id.iv_default_popup_modify_address);
        // The server flag and the list redraw are waited on separately since both arrive
        // asynchronously; making addr002 default must clear addr001's flag.
        TestApp.waitFor(() -> address("addr002").get("isDefaltAddress").getAsInt() == 1);
        TestApp.waitFor(() -> Screens.row(list, R.id.recyclerView_address, 1).findViewById(R.id.iv_default_address_item).getVisibility() == View.VISIBLE);
        assertEquals(0, address("addr001").get("isDefaltAddress").getAsInt());

        // Row 0 now holds the former default; deleting it removes its name line and leaves one
        // address on the server.
        Screens.row(list, R.id.recyclerView_address, 0).findViewById(R.id.ll_address_item).performLongClick();
        TestApp.idle();
        Screens.click(list.getWindow().getDecorView(), R.id.iv_delete_popup_modify_address);
        TestApp.waitFor(() -> !Screens.texts(list).contains("张伟   138****0001"));
        assertEquals(1, addresses().size());
    }

    @Test
    public void pickingAnAddressForAnOrderReturnsIt() {
        // With fromRouterName set to ConfirmOrderActivity the list acts as a picker: a plain row
        // tap finishes it with result code 200 and the chosen Address under addressJson.
        ARouter.getInstance().build("/user/Address").withString("fromRouterName", "ConfirmOrderActivity").navigation();
        Activity list = TestApp.startNext();
        // Waits on the second seeded row's text because that is the row picked below.
        UserTests.waitForText(list, "王芳   139****0003");
        Screens.row(list, R.id.recyclerView_address, 1).performClick();
        TestApp.idle();
        assertTrue(list.isFinishing());
        assertEquals(200, shadowOf(list).getResultCode());
        Address picked = (Address) shadowOf(list).getResultIntent().getSerializableExtra("addressJson");
        assertEquals("addr002", picked.getDeliveryAddressId());
    }

    @Test
    public void addAnAddressChecksTheFieldsThenSavesAndTheListReloads() {
        Activity list = openList();
        Activity add = TestApp.open("/user/AddressModify");
        assertTrue(Screens.texts(add).contains("新增收货地址"));
        // Saves are tried in field order so each toast names the first failing check: empty name,
        // then the 7-digit mobile, then no area, then too short a detail.
        Screens.click(add, R.id.tv_save_address_modify);
        assertEquals("请输入收货人姓名", UserTests.toast());
        Screens.type(add, R.id.cei_name_address_modify, "李雷");
        Screens.type(add, R.id.cei_mobile_address_modify, "1380000");
        // Called between successive taps on the same save button; the first tap on each screen
        // goes without it.
        Screens.pastThrottle();
        Screens.click(add, R.id.tv_save_address_modify);
        assertEquals("请输入正确的手机号", UserTests.toast());
        Screens.type(add, R.id.cei_mobile_address_modify, "13700000009");
        Screens.pastThrottle();
        Screens.click(add, R.id.tv_save_address_modify);
        assertEquals("请选择所在地区", UserTests.toast());

        // the area picker reads address.json on a worker thread
        TestApp.settle();
        // Confirming the picker unchanged keeps its default selection, shown as the joined
        // province, city and area text asserted next.
        Screens.click(add, R.id.tv_area_address_modify);
        Screens.clickText(add, "确定");
        assertTrue(Screens.texts(add).contains("北京市北京市东城区"));
        Screens.type(add, R.id.cei_details_address_modify, "东四");
        Screens.pastThrottle();
        Screens.click(add, R.id.tv_save_address_modify);
        // The 2-character detail fails the 5-60 rule; the longer value typed next passes.
        assertEquals("详细地址为5-60个字符", UserTests.toast());
        Screens.type(add, R.id.cei_details_address_modify, "东四北大街100号");
        // Toggles the default switch so the saved address must come back with isDefaltAddress 1.
        Screens.click(add, R.id.ib_default_address_modify);
        Screens.pastThrottle();
        Screens.click(add, R.id.tv_save_address_modify);
        TestApp.waitFor(add::isFinishing);

        // Index 2 because the two seeded addresses come first and the new one is last.
        JsonObject saved = addresses().get(2).getAsJsonObject();
        assertEquals("李雷", saved.get("consigneeName").getAsString());
        assertEquals(110000, saved.get("provinceId").getAsLong());
        assertEquals(110100, saved.get("cityId").getAsLong());
        assertEquals(110101, saved.get("areaId").getAsLong());
        assertEquals(1, saved.get("isDefaltAddress").getAsInt());
        // Event 11110020 reloads the open list
        UserTests.waitForText(list, "北京市北京市东城区东四北大街100号");
    }

    @Test
    public void editAnAddressThenDeleteIt() {
        // Passing deliveryAddressId opens the screen in edit mode; its fields are loaded from that
        // address before being changed.
        ARouter.getInstance().build("/user/AddressModify").withString("deliveryAddressId", "addr001").navigation();
        Activity edit = TestApp.startNext();
        UserTests.waitForText(edit, "上海市上海市徐汇区");
        assertTrue(Screens.texts(edit).contains("编辑收货地址"));
        Screens.type(edit, R.id.cei_details_address_modify, "漕溪北路90号5楼");
        Screens.click(edit, R.id.tv_save_address_modify);
        TestApp.waitFor(edit::isFinishing);
        // Only the detail line changed, so the area id must still be the seeded one.
        assertEquals("漕溪北路90号5楼", address("addr001").get("deliveryAddress").getAsString());
        assertEquals(310104, address("addr001").get("areaId").getAsLong());

        ARouter.getInstance().build("/user/AddressModify").withString("deliveryAddressId", "addr001").navigation();
        Activity delete = TestApp.startNext();
        // Delete asks in a popup whose confirm button is reached through the decor view.
        Screens.clickText(delete, "删除");
        assertTrue(Screens.texts(delete).contains("是否删除该地址"));
        Screens.click(delete.getWindow().getDecorView(), R.id.tv_confirm_popup_hint);
        TestApp.waitFor(delete::isFinishing);
        assertEquals(null, address("addr001"));
    }

    @Test
    public void withoutAddressesTheListSaysSo() {
        // Reseeds for a second mobile that has no addresses, so the empty-state text shows.
        UserTests.freshServer("13800000002");
        Activity list = TestApp.open("/user/Address");
        UserTests.waitForText(list, "您还没有收货地址");
        assertTrue(Screens.texts(list).contains("新增地址"));
    }

    @Test
    public void twentyAddressesHideAdding() {
        // 18 posts on top of the two seeded addresses make 20; at that count the title bar's
        // right-hand text is hidden.
        for (int i = 0; i < 18; i++) {
            TestApp.authed("POST", "/customer/address/", "{\"consigneeName\":\"收货人" + i + "\",\"consigneeNumber\":\"13700000009\","
                    + "\"provinceId\":110000,\"cityId\":110100,\"areaId\":110101,\"deliveryAddress\":\"东四北大街" + i + "号\",\"isDefaltAddress\":0}");
        }
        assertEquals(20, addresses().size());
        Activity list = openList();
        assertEquals(View.GONE, ((CommonTitleBar) list.findViewById(R.id.titleBar_address)).getRightTextView().getVisibility());
    }

    @Test
    public void anExpiredTokenLogsOutToTheLoginScreen() {
        // Expires the session by mobile; opening the list then meets the expired session, which
        // empties Bearer_token and routes to login.
        TestApp.call("GET", "/__test/token/expire?mobile=" + TestApp.MOBILE, null, null);
        TestApp.open("/user/Address");
        TestApp.waitFor(() -> "".equals(SPUtils.getInstance("pelsania").getString("Bearer_token")));
        assertEquals(LoginActivity.class.getName(), TestApp.nextIntent().getComponent().getClassName());
    }
}
