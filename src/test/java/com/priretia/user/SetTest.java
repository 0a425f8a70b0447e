/*
 * Robolectric tests for the settings screen and the pages it opens: account safety, version info
 * and phone verification, run on a tall screen against a shared test server. Before each test the
 * server is reset for the test mobile. openSet() opens settings and waits until the mobile is
 * shown, so the customer data has loaded. clickRow() clicks a row by its visible title and returns
 * the Intent it started, so each row's target activity and extras can be asserted. Other tests
 * check the share link on the clipboard, the upgrade handed to the version page, logout clearing
 * the stored token and customer id, and the verify-phone checks.
 */
package com.priretia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.priretia.base.bean.Upgrade;
import com.priretia.base.utils.SPUtils;
import com.priretia.sign.activity.ForgetPswActivity;
import com.priretia.sign.activity.LoginActivity;
import com.priretia.user.activity.AccountSafeActivity;
import com.priretia.user.activity.AddressActivity;
import com.priretia.user.activity.BaseInfoActivity;
import com.priretia.user.activity.FinanceActivity;
import com.priretia.user.activity.UserWebviewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every test runs on a 411dp by 1400dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class SetTest {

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
        // Each test starts from a server reset for the test mobile.
        UserTests.freshServer(TestApp.MOBILE);
    }

    private Activity openSet() {
        // The mobile appearing is the sign that the customer data has loaded.
        Activity set = TestApp.open("/user/set");
        UserTests.waitForText(set, "13800000001");
        return set;
    }

    private Intent clickRow(Activity screen, String title) {
        // Rows are found by their visible title, and the result is the Intent that the click
        // started.
        Screens.clickText(screen, title);
        return TestApp.nextIntent();
    }

    @Test
    public void setShowsTheCustomerAndEachRowOpensItsPage() {
        Activity set = openSet();
        assertTrue(Screens.texts(set).contains("上海鸿运商贸有限公司"));
        assertEquals(BaseInfoActivity.class.getName(), clickRow(set, "基本信息").getComponent().getClassName());
        assertEquals(FinanceActivity.class.getName(), clickRow(set, "财务信息").getComponent().getClassName());
        assertEquals(AddressActivity.class.getName(), clickRow(set, "收货地址").getComponent().getClassName());
        assertEquals(AccountSafeActivity.class.getName(), clickRow(set, "账户与安全").getComponent().getClassName());
        Intent about = clickRow(set, "关于我们");
        assertEquals(UserWebviewActivity.class.getName(), about.getComponent().getClassName());
        // The about row opens the shared web page with its own tag and title; the privacy row uses
        // the same web page with a different tag.
        assertEquals(4001004, about.getIntExtra("tag", 0));
        assertEquals("关于我们", about.getStringExtra("title"));
        assertEquals(1001022, clickRow(set, "隐私政策").getIntExtra("tag", 0));
    }

    @Test
    public void shareCopiesTheDownloadLink() {
        Activity set = openSet();
        // Settles first, so the share popup and its copy button exist before they are clicked.
        TestApp.settle();
        Screens.clickText(set, "分享给好友");
        Screens.click(set.getWindow().getDecorView(), R.id.mtv_copyurl_share_popup);
        assertEquals("复制链接成功", UserTests.toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the download link in the first clip item.
        assertEquals("https://m.mall.example/download", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void versionRowOpensTheVersionPageWithTheServersUpgrade() {
        Activity set = openSet();
        TestApp.settle();
        assertTrue(Screens.texts(set).contains("2.2.7"));
        Intent intent = clickRow(set, "版本信息");
        // The settings screen passes the server's upgrade as a Serializable extra, and the version
        // page is started with that same intent.
        Upgrade upgrade = (Upgrade) intent.getSerializableExtra("upgrade");
        assertEquals("2.2.7", upgrade.getLatestVersion());
        Activity version = TestApp.start(intent);
        assertTrue(Screens.texts(version).contains("版本号 | V2.2.7"));
        // the same version: nothing to update
        assertEquals(View.GONE, version.findViewById(R.id.iv_update_version).getVisibility());
    }

    @Test
    public void aNewerVersionOpensItsDownloadInTheBrowser() {
        // Builds an upgrade newer than the one the server reports, so the version page offers an
        // update.
        Upgrade upgrade = new Upgrade();
        upgrade.setLatestVersion("2.3.0");
        upgrade.setAndroidAddress("https://m.mall.example/download/app.apk");
        ARouter.getInstance().build("/user/version").withSerializable("upgrade", upgrade).navigation();
        Activity version = TestApp.startNext();
        Screens.click(version, R.id.iv_update_version);
        Intent browser = shadowOf(version).getNextStartedActivity();
        // The update icon opens the upgrade's Android address as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.mall.example/download/app.apk", browser.getDataString());
    }

    @Test
    public void logOutAfterConfirmingClearsTheTokenAndOpensLogin() {
        Activity set = openSet();
        Screens.click(set, R.id.tv_login_out);
        assertTrue(Screens.texts(set).contains("确定要退出登录吗？"));
        // Logging out needs the confirm popup; after confirming, login opens, settings finishes,
        // and both stored values become empty strings.
        Screens.click(set.getWindow().getDecorView(), R.id.tv_confirm_popup_hint);
        assertEquals(LoginActivity.class.getName(), TestApp.nextIntent().getComponent().getClassName());
        assertTrue(set.isFinishing());
        assertEquals("", SPUtils.getInstance("pelsania").getString("Bearer_token"));
        assertEquals("", SPUtils.getInstance("pelsania").getString("customerId"));
    }

    @Test
    public void accountSafeRowsOpenPasswordPagesWithTheMobile() {
        Activity safe = TestApp.open("/user/AccountSafe");
        TestApp.settle();
        // Each security row opens ForgetPswActivity with its own tag, and the login-password row
        // also passes the mobile.
        Intent login = clickRow(safe, "登录密码");
        assertEquals(ForgetPswActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(4001006, login.getIntExtra("tag", 0));
        assertEquals("13800000001", login.getStringExtra("mobile"));
        Intent pay = clickRow(safe, "支付密码");
        assertEquals(4001007, pay.getIntExtra("tag", 0));
        Intent phone = clickRow(safe, "手机绑定");
        assertEquals(4001008, phone.getIntExtra("tag", 0));
        // No linked-account row is offered.
        assertFalse(Screens.texts(safe).contains("关联账号"));
    }

    @Test
    public void verifyPhoneAsksForTheCodeAndHasNoMobileToSendTo() {
        Activity verify = TestApp.open("/user/VerifyPhone");
        // Next with no code entered is refused with a toast.
        Screens.click(verify, R.id.tv_next_verify_phone);
        assertEquals("请输入验证码", UserTests.toast());
        // nothing gives this screen a mobile: sending is refused
        Screens.click(verify, R.id.btn_send_verify_phone);
        assertEquals("请稍后重试", UserTests.toast());
    }
}
