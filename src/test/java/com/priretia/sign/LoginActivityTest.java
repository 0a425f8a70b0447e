/*
 * Tests the login screen: the first-run agreement dialog, password and SMS-code login, the eye
 * toggle, the links, double-back exit, input checks and routing by review state. Session values
 * are read from the "pelsania" SPUtils store. Intents a tap queues are read with
 * TestApp.nextIntent or waitForNext and matched by target class name, not started. Review states
 * are set through the server's /__test/customer/review call. rejectedLoginCarriesTheCustomerDetail
 * sets its account back to state 1 when it ends.
 */
package com.priretia.sign;

import static com.example.mid.testing.Screens.click;
import static com.example.mid.testing.Screens.target;
import static com.example.mid.testing.Screens.type;
import static com.example.mid.testing.Screens.withText;
import static com.example.mid.testing.TestApp.waitForNext;
import static com.priretia.sign.SignTests.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.mid.testing.TestApp;
import com.priretia.base.bean.CustomerDetail;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.weight.ClearEditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    /**
     * This is the same store and name that openLogin writes the privacy flag to, so the tests read
     * exactly what the app wrote.
     */
    private static SPUtils sp() {
        return SPUtils.getInstance("pelsania");
    }

    /**
     * Taps login without waiting, so callers must wait for the next intent or a toast themselves.
     */
    private static Activity logIn(String mobile, String password) {
        Activity login = openLogin();
        type(login, R.id.ed_mobile_login, mobile);
        type(login, R.id.ed_password_login, password);
        click(login.findViewById(R.id.tv_login));
        return login;
    }

    // J1
    @Test
    public void firstRunAgreementAcceptStoresTheFlag() {
        // Uses TestApp.launch instead of openLogin, so the privacy flag is not preset and the
        // agreement dialog shows.
        Activity login = TestApp.launch();
        click(withText(login, "同意"));
        assertTrue(sp().getBoolean("privacy", false));
        // The dialog counts as gone once its title text can no longer be found.
        assertNull(withText(login, "服务协议和隐私政策"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void firstRunAgreementRefuseExits() {
        Activity login = TestApp.launch();
        click(withText(login, "不同意"));
        assertFalse(sp().getBoolean("privacy", false));
        assertTrue(login.isFinishing());
    }

    // J2
    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() {
        Activity login = logIn("13800000001", "123456");
        Intent next = waitForNext();
        assertEquals("com.priretia.main.activity.MainActivity", target(next));
        // Bearer_token must be exactly "Bearer " plus the token; for example, token "abc" gives
        // "Bearer abc".
        assertTrue(sp().getString("token").length() > 0);
        assertEquals("Bearer " + sp().getString("token"), sp().getString("Bearer_token"));
        assertEquals("c001", sp().getString("customerId"));
        assertTrue(sp().getString("customerName").length() > 0);
        assertTrue(login.isFinishing());
    }

    // J3 + J4
    @Test
    public void smsCodeLoginRequestsACodeCountsDownAndLogsIn() {
        Activity login = openLogin();
        TextView exchange = login.findViewById(R.id.tv_exchange_login);
        // The toggle hides the password row, shows the code row and relabels itself with the other
        // mode.
        click(exchange);
        assertEquals(View.GONE, login.findViewById(R.id.ll_password_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_message_login).getVisibility());
        assertEquals("密码登录", exchange.getText().toString());

        type(login, R.id.ed_mobile_login, "13800000001");
        TextView send = login.findViewById(R.id.tv_message_login);
        click(send);
        TestApp.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitFor(() -> send.getText().toString().endsWith("s)重新获取"));
        // The send view stays disabled during the countdown, so a second request cannot be made.
        assertFalse(send.isEnabled());

        type(login, R.id.ed_message_login, SignTests.sms("13800000001"));
        // In code mode, mobile plus code enable login; no password is needed.
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        click(login.findViewById(R.id.tv_login));
        assertEquals("com.priretia.main.activity.MainActivity", target(waitForNext()));
        assertEquals("c001", sp().getString("customerId"));
    }

    // J5
    @Test
    public void eyeShowsAndHidesThePassword() {
        Activity login = openLogin();
        ClearEditText password = login.findViewById(R.id.ed_password_login);
        // Hidden means text class with the password variation. After the eye tap the test only
        // requires a different type, not a specific one.
        int hidden = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
        assertEquals(hidden, password.getEditText().getInputType());
        click(login.findViewById(R.id.iv_eye_login));
        // The eye's selected state follows whether the password is shown.
        assertTrue(login.findViewById(R.id.iv_eye_login).isSelected());
        assertTrue(password.getEditText().getInputType() != hidden);
    }

    // J6
    @Test
    public void registerAndForgotPasswordOpenTheirScreens() {
        Activity login = openLogin();
        click(login.findViewById(R.id.tv_register_login));
        // nextIntent is used instead of waitForNext because these links need no server reply.
        assertEquals("com.priretia.sign.activity.RegisterActivity", target(TestApp.nextIntent()));
        click(login.findViewById(R.id.tv_forget_password_login));
        Intent forget = TestApp.nextIntent();
        assertEquals("com.priretia.sign.activity.ForgetPswActivity", target(forget));
        // The forgot link passes tag 4001005, while the pay-password mode in ForgetPswActivityTest
        // is opened with 4001007.
        assertEquals(4001005, forget.getIntExtra("tag", 0));
    }

    // J7
    @Test
    public void agreementAndPrivacyOpenTheWebPageWithTheirTag() {
        Activity login = openLogin();
        click(login.findViewById(R.id.tv_login_agreement));
        Intent agreement = TestApp.nextIntent();
        assertEquals("com.priretia.user.activity.UserWebviewActivity", target(agreement));
        // Both links open the same web screen and differ only in tag and title.
        assertEquals(1001013, agreement.getIntExtra("tag", 0));
        assertEquals("服务协议", agreement.getStringExtra("title"));
        click(login.findViewById(R.id.tv_login_privacy));
        Intent privacy = TestApp.nextIntent();
        assertEquals(1001022, privacy.getIntExtra("tag", 0));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }

    // J8
    @Test
    public void doubleBackExits() {
        Activity login = openLogin();
        // onKeyDown is called directly. The first press only shows a toast, and a second press
        // right after finishes the screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    // rule: checkState 0 without company info -> ImproveInfo tag 0; after review 2 -> tag 1 with the detail; 1 -> Main
    @Test
    public void loginRoutesOnTheReviewState() {
        // An account with no company info at state 0 goes to the info form with tag 0.
        logIn("13800000002", "123456");
        Intent improve = waitForNext();
        assertEquals("com.priretia.sign.activity.ImproveInfoActivity", target(improve));
        assertEquals(0, improve.getIntExtra("tag", -1));
        assertEquals("c002", improve.getStringExtra("customerId"));
        assertNotNull(improve.getStringExtra("token"));
        // The customerId and token travel as extras, while Bearer_token stays empty: an unreviewed
        // login does not store the session.
        assertEquals("", sp().getString("Bearer_token"));

        // Setting state 2 makes the same login open the form with tag 1.
        TestApp.call("GET", "/__test/customer/review?mobile=13800000002&checkState=2", null, null);
        logIn("13800000002", "123456");
        Intent rejected = waitForNext();
        assertEquals("com.priretia.sign.activity.ImproveInfoActivity", target(rejected));
        assertEquals(1, rejected.getIntExtra("tag", -1));
        assertNotNull(rejected.getStringExtra("token"));

        // State 1 routes to main and stores customerId; the account is left at state 1.
        TestApp.call("GET", "/__test/customer/review?mobile=13800000002&checkState=1", null, null);
        logIn("13800000002", "123456");
        assertEquals("com.priretia.main.activity.MainActivity", target(waitForNext()));
        assertEquals("c002", sp().getString("customerId"));
    }

    // rule: checkState 2 carries the customer's company info
    @Test
    public void rejectedLoginCarriesTheCustomerDetail() {
        TestApp.call("GET", "/__test/customer/review?mobile=13800000001&checkState=2", null, null);
        logIn("13800000001", "123456");
        Intent rejected = waitForNext();
        // The rejected account's company info travels as the Serializable extra "customerDetail".
        CustomerDetail detail = (CustomerDetail) rejected.getSerializableExtra("customerDetail");
        assertNotNull(detail);
        assertTrue(detail.getCustomerName().length() > 0);
        // Puts the shared account back to state 1, so other tests that log in with it still reach
        // main.
        TestApp.call("GET", "/__test/customer/review?mobile=13800000001&checkState=1", null, null);
    }

    // checks
    @Test
    public void mobileIsCheckedBeforeSendingACodeOrLoggingIn() {
        Activity login = openLogin();
        click(login.findViewById(R.id.tv_message_login));
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // "12345" is rejected with the format message. The password is filled so the button is
        // enabled and the tap reaches that check.
        type(login, R.id.ed_mobile_login, "12345");
        type(login, R.id.ed_password_login, "123456");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.nextIntent());
    }

    @Test
    public void loginIsEnabledOnlyWithMobileAndTheCurrentModesField() {
        Activity login = openLogin();
        View button = login.findViewById(R.id.tv_login);
        assertFalse(button.isEnabled());
        type(login, R.id.ed_mobile_login, "13800000001");
        // Login enables only when both the mobile and the current mode's field are non-empty;
        // clearing the password disables it again.
        assertFalse(button.isEnabled());
        type(login, R.id.ed_password_login, "123456");
        assertTrue(button.isEnabled());
        type(login, R.id.ed_password_login, "");
        assertFalse(button.isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        // The toast text comes from the server's reply. The screen stays open and no Bearer token
        // is stored.
        Activity login = logIn("13800000001", "654321");
        TestApp.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", sp().getString("Bearer_token"));
    }
}
