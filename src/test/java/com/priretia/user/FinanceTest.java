/*
 * Covers the finance screens: the finance menu, bank accounts, finance emails and the invoice
 * qualification, each run against a server reseeded for the default mobile before every test.
 * Screens are opened by route and driven through their fields and popups. Each outcome is
 * confirmed on screen, by toast or visibility, and on the server by reading the lists back with
 * list(). Qualification tests attach images through pickPhoto and poll the stored checkState with
 * invoiceState. The server's review endpoint moves a submission to rejected before it is edited
 * again.
 */
package com.priretia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonArray;
import com.priretia.user.activity.AddBankAccountActivity;
import com.priretia.user.activity.BankAccountActivity;
import com.priretia.user.activity.EmailActivity;
import com.priretia.user.activity.QualificationActivity;

import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class FinanceTest {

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
     * Returns the context array of an authenticated GET, used to count and read back what a screen
     * saved.
     */
    private static JsonArray list(String path) {
        return TestApp.authed("GET", path, null).getAsJsonArray("context");
    }

    @Test
    public void financeRowsOpenBankAccountsQualificationAndEmails() {
        Activity finance = TestApp.open("/user/Finance");
        // 财务邮箱 only when the pay gateway is open
        UserTests.waitForText(finance, "财务邮箱");
        Screens.clickText(finance, "银行账户");
        // Each menu row is checked by the class of the next launched intent.
        assertEquals(BankAccountActivity.class.getName(), TestApp.nextIntent().getComponent().getClassName());
        Screens.clickText(finance, "增票资质");
        assertEquals(QualificationActivity.class.getName(), TestApp.nextIntent().getComponent().getClassName());
        Screens.clickText(finance, "财务邮箱");
        assertEquals(EmailActivity.class.getName(), TestApp.nextIntent().getComponent().getClassName());
    }

    @Test
    public void bankAccountsListAndOpenAddOrEdit() {
        Activity banks = TestApp.open("/user/BankAccount");
        UserTests.waitForText(banks, "6222 0210 0111 2223 334");
        // With one seeded account the add button stays enabled.
        assertTrue(banks.findViewById(R.id.tv_add_bank_account).isEnabled());
        Screens.click(banks, R.id.tv_add_bank_account);
        Intent add = TestApp.nextIntent();
        assertEquals(AddBankAccountActivity.class.getName(), add.getComponent().getClassName());
        // A new account opens without customerAccountId; an edit passes the row's id, ba001 for
        // the seeded row.
        assertEquals(null, add.getStringExtra("customerAccountId"));
        Screens.click(Screens.row(banks, R.id.recyclerView_bank_account, 0), R.id.iv_modify_bank);
        assertEquals("ba001", TestApp.nextIntent().getStringExtra("customerAccountId"));
    }

    @Test
    public void addABankAccountChecksEachFieldThenSaves() {
        Activity add = TestApp.open("/user/AddBank");
        assertTrue(Screens.texts(add).contains("新增银行账户"));
        // Checks run in field order: an empty bank name toasts first, then the account name; the
        // account number is filled before the final save.
        Screens.click(add, R.id.tv_save_add_bank_account);
        assertEquals("请填写开户行", UserTests.toast());
        Screens.type(add, R.id.cei_bank_name, "招商银行漕河泾支行");
        Screens.pastThrottle();
        Screens.click(add, R.id.tv_save_add_bank_account);
        assertEquals("请填写账户名称", UserTests.toast());
        Screens.type(add, R.id.cei_account_name, "上海鸿运商贸有限公司");
        Screens.type(add, R.id.cei_account_no, "6214830212345678");
        Screens.pastThrottle();
        Screens.click(add, R.id.tv_save_add_bank_account);
        TestApp.waitFor(add::isFinishing);
        assertEquals("添加成功", UserTests.toast());
        JsonArray accounts = list("/customer/accountList");
        // The seeded account plus the new one, which is appended at index 1.
        assertEquals(2, accounts.size());
        assertEquals("招商银行漕河泾支行", accounts.get(1).getAsJsonObject().get("customerBankName").getAsString());
    }

    @Test
    public void editAndDeleteABankAccount() {
        // Passing customerAccountId opens the same screen in edit mode, shown by its 编辑 title and
        // the loaded bank name.
        ARouter.getInstance().build("/user/AddBank").withString("customerAccountId", "ba001").navigation();
        Activity edit = TestApp.startNext();
        UserTests.waitForText(edit, "中国工商银行徐汇支行");
        assertTrue(Screens.texts(edit).contains("编辑银行账户"));
        Screens.type(edit, R.id.cei_bank_name, "中国工商银行漕河泾支行");
        Screens.click(edit, R.id.tv_save_add_bank_account);
        TestApp.waitFor(edit::isFinishing);
        assertEquals("修改成功", UserTests.toast());
        assertEquals("中国工商银行漕河泾支行", list("/customer/accountList").get(0).getAsJsonObject().get("customerBankName").getAsString());

        ARouter.getInstance().build("/user/AddBank").withString("customerAccountId", "ba001").navigation();
        Activity delete = TestApp.startNext();
        Screens.clickText(delete, "删除");
        assertTrue(Screens.texts(delete).contains("确定删除该银行账户信息吗？"));
        Screens.click(delete.getWindow().getDecorView(), R.id.tv_confirm_popup_hint);
        TestApp.waitFor(delete::isFinishing);
        // Deleting the only account leaves the list empty, so the list screen shows its empty
        // hint.
        assertEquals(0, list("/customer/accountList").size());

        Activity banks = TestApp.open("/user/BankAccount");
        UserTests.waitForText(banks, "还没有银行账户，快去新增吧～");
    }

    @Test
    public void emailsAddEditAndDelete() {
        Activity emails = TestApp.open("/user/Email");
        UserTests.waitForText(emails, "finance@hongyun.example");
        // The add and edit inputs and the delete confirmation are popups reached through the decor
        // view, so their fields and buttons are found from it.
        View decor = emails.getWindow().getDecorView();

        Screens.click(emails, R.id.tv_add_email);
        assertTrue(Screens.texts(emails).contains("新增邮箱"));
        // An empty input is refused with a toast and the popup stays open for typing.
        Screens.click(decor, R.id.tv_confirm_input);
        assertEquals("输入不能为空", UserTests.toast());
        Screens.type(decor, R.id.et_popup_input, "bill@hongyun.example");
        Screens.click(decor, R.id.tv_confirm_input);
        UserTests.waitForText(emails, "bill@hongyun.example");
        assertEquals(2, list("/customer/emailList").size());

        // The seeded email is row 0 and the added one row 1; row 0 is edited to the cfo address
        // and row 1 deleted, so only the cfo address is left.
        Screens.click(Screens.row(emails, R.id.recyclerView_email, 0), R.id.tv_modify_email);
        assertTrue(Screens.texts(emails).contains("编辑邮箱"));
        Screens.type(decor, R.id.et_popup_input, "cfo@hongyun.example");
        Screens.click(decor, R.id.tv_confirm_input);
        UserTests.waitForText(emails, "cfo@hongyun.example");

        Screens.click(Screens.row(emails, R.id.recyclerView_email, 1), R.id.tv_delete_email);
        assertTrue(Screens.texts(emails).contains("确定删除该财务邮箱信息吗？"));
        Screens.click(decor, R.id.tv_confirm_popup_hint);
        TestApp.waitFor(() -> !Screens.texts(emails).contains("bill@hongyun.example"));
        JsonArray left = list("/customer/emailList");
        assertEquals(1, left.size());
        assertEquals("cfo@hongyun.example", left.get(0).getAsJsonObject().get("emailAddress").getAsString());
    }

    @Test
    public void aFifthEmailDisablesAdding() {
        // Four posts on top of the one seeded email make five, and at five the add button is
        // disabled.
        for (int i = 0; i < 4; i++) {
            TestApp.authed("POST", "/customer/email/", "{\"emailAddress\":\"e" + i + "@hongyun.example\"}");
        }
        Activity emails = TestApp.open("/user/Email");
        UserTests.waitForText(emails, "e3@hongyun.example");
        assertFalse(emails.findViewById(R.id.tv_add_email).isEnabled());
    }

    /**
     * Writes one tiny temp image and queues it as the album's next result, then taps the given
     * upload view's add icon and the choose-photo option so that file is picked.
     */
    private static void pickPhoto(Activity screen, int uploadView) {
        try {
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            EasyPhotos.setNextResult(Collections.singletonList(new Photo(photo.getPath())));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Screens.click(screen.findViewById(uploadView), R.id.iv_add_attachment);
        Screens.click(screen.getWindow().getDecorView(), R.id.tv_choose_photo);
    }

    /**
     * Null when the customer has no invoice record, otherwise its checkState as a string.
     */
    private static String invoiceState() {
        JsonObject invoice = TestApp.authed("GET", "/customer/invoice", null).getAsJsonObject("context");
        return invoice == null ? null : invoice.get("checkState").getAsString();
    }

    @Test
    public void anApprovedQualificationIsReadOnlyUntilReEdited() {
        Activity qualification = TestApp.open("/user/qualification");
        UserTests.waitForText(qualification, "91310104MA1FL2XK3B");
        // The seeded qualification is approved: the success hint shows and the submit bar stays
        // hidden until 修改 is tapped.
        assertEquals(View.VISIBLE, qualification.findViewById(R.id.ll_hint_review_success_qualification).getVisibility());
        assertEquals(View.GONE, qualification.findViewById(R.id.ll_submit_qualification).getVisibility());
        Screens.clickText(qualification, "修改");
        assertEquals(View.VISIBLE, qualification.findViewById(R.id.ll_submit_qualification).getVisibility());
        assertTrue(qualification.findViewById(R.id.tv_submit_qualification).isEnabled());
    }

    @Test
    public void submitAQualificationWithItsTwoImagesThenSeeTheReview() {
        // A second mobile with no qualification, so the unsubmitted hint shows and the form starts
        // empty.
        UserTests.freshServer("13800000002");
        Activity qualification = TestApp.open("/user/qualification");
        TestApp.settle();
        assertEquals(View.VISIBLE, qualification.findViewById(R.id.tv_hint_unsubmit_qualification).getVisibility());
        Screens.type(qualification, R.id.cei_company_name_qualification, "杭州晨光贸易有限公司");
        Screens.type(qualification, R.id.cei_taxpayer_no_qualification, "913301");
        Screens.type(qualification, R.id.cei_register_mobile_qualification, "0571-88001234");
        Screens.type(qualification, R.id.cei_register_address_qualification, "杭州市西湖区文三路1号");
        Screens.type(qualification, R.id.cei_bank_account_qualification, "6222000011112222");
        Screens.type(qualification, R.id.cei_opening_bank_qualification, "中国银行西湖支行");
        // With every text field filled, submit stays disabled until both images are attached.
        assertFalse(qualification.findViewById(R.id.tv_submit_qualification).isEnabled());
        pickPhoto(qualification, R.id.view_license_qualification);
        // The licence image must show before the second pick, so the two picks do not overlap.
        TestApp.waitFor(() -> qualification.findViewById(R.id.view_license_qualification).findViewById(R.id.ll_image_attachment).getVisibility() == View.VISIBLE);
        pickPhoto(qualification, R.id.view_taxpayer_qualification);
        TestApp.waitFor(() -> qualification.findViewById(R.id.tv_submit_qualification).isEnabled());

        Screens.click(qualification, R.id.tv_submit_qualification);
        // The 6-character taxpayer number is rejected only at submit by the 15-20 rule; the
        // 18-character value typed next passes.
        assertEquals("纳税人识别号应在15-20个字符之间", UserTests.toast());
        Screens.type(qualification, R.id.cei_taxpayer_no_qualification, "91330106MA2CFQ8X1K");
        Screens.pastThrottle();
        Screens.click(qualification, R.id.tv_submit_qualification);
        TestApp.waitFor(() -> "提交成功".equals(UserTests.toast()));
        TestApp.waitFor(() -> qualification.findViewById(R.id.tv_hint_reviewing_qualification).getVisibility() == View.VISIBLE);
        // A new submission is stored with checkState 0 and a licence image URL, and the screen
        // shows its reviewing hint.
        assertEquals("0", invoiceState());
        JsonObject invoice = TestApp.authed("GET", "/customer/invoice", null).getAsJsonObject("context");
        assertTrue(invoice.get("businessLicenseImg").getAsString().contains("http"));

        // Rejects the submission on the server with checkState 2 and a reason, which the reopened
        // screen shows after 原因：.
        TestApp.call("GET", "/__test/invoice/review?mobile=13800000002&checkState=2&reason=%E7%85%A7%E7%89%87%E4%B8%8D%E6%B8%85%E6%99%B0", null, null);
        Activity rejected = TestApp.open("/user/qualification");
        UserTests.waitForText(rejected, "原因：照片不清晰");
        Screens.clickText(rejected, "修改");
        Screens.type(rejected, R.id.cei_register_address_qualification, "杭州市西湖区文三路2号");
        // Resubmitting an edited rejection toasts 修改成功 instead of 提交成功 and puts it back to
        // checkState 0.
        Screens.click(rejected, R.id.tv_submit_qualification);
        TestApp.waitFor(() -> "修改成功".equals(UserTests.toast()));
        TestApp.waitFor(() -> "0".equals(invoiceState()));
    }
}
