/*
 * Tests the register screen opened from the login link: requesting a code, registering into the
 * company-info screen, the agreement, privacy and back controls, and the local and server checks.
 * Each test uses its own mobile, so a registration in one test cannot collide with another. The
 * code is read from the server with SignTests.sms, and only after the send has succeeded.
 */
package com.priretia.sign;

import static com.example.mid.testing.Screens.click;
import static com.example.mid.testing.Screens.target;
import static com.example.mid.testing.Screens.type;
import static com.example.mid.testing.TestApp.waitForNext;
import static com.priretia.sign.SignTests.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    /** Register opened from the login screen's link. */
    private static Activity openRegister() {
        Activity login = openLogin();
        click(login.findViewById(R.id.tv_register_login));
        // TestApp.startNext starts the screen that the register link targets.
        return TestApp.startNext();
    }

    // J9 + J10
    @Test
    public void requestACodeAndRegisterOpensImproveInfo() {
        Activity register = openRegister();
        type(register, R.id.ed_mobile_register, "13900000009");
        TextView send = register.findViewById(R.id.tv_message_register);
        click(send);
        TestApp.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The countdown label shows the code request was accepted.
        TestApp.waitFor(() -> send.getText().toString().endsWith("s)重新获取"));

        type(register, R.id.ed_password_register, "abc123");
        // The code is read only now, since the server has none for this mobile before the send.
        type(register, R.id.ed_message_register, SignTests.sms("13900000009"));
        click(register.findViewById(R.id.tv_register));
        Intent improve = waitForNext();
        assertEquals("com.priretia.sign.activity.ImproveInfoActivity", target(improve));
        // A fresh account is routed like an unreviewed login: the info form with tag 0, plus token
        // and customerId extras. The register screen finishes.
        assertEquals(0, improve.getIntExtra("tag", -1));
        assertNotNull(improve.getStringExtra("token"));
        assertTrue(improve.getStringExtra("customerId").length() > 0);
        assertTrue(register.isFinishing());
    }

    // J11
    @Test
    public void agreementPrivacyAndBack() {
        Activity register = openRegister();
        click(register.findViewById(R.id.tv_register_agreement));
        Intent agreement = TestApp.nextIntent();
        assertEquals("com.priretia.user.activity.UserWebviewActivity", target(agreement));
        assertEquals(1001013, agreement.getIntExtra("tag", 0));
        // The agreement tag is the same one the login screen uses, but the title differs.
        assertEquals("会员注册协议", agreement.getStringExtra("title"));
        click(register.findViewById(R.id.tv_register_privacy));
        assertEquals(1001022, TestApp.nextIntent().getIntExtra("tag", 0));
        click(SignTests.titleBarBack(register, R.id.titleBar_register));
        assertTrue(register.isFinishing());
    }

    // checks
    @Test
    public void inputIsCheckedBeforeSendingOrRegistering() {
        Activity register = openRegister();
        click(register.findViewById(R.id.tv_message_register));
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.ed_mobile_register, "2390000000");
        Screens.clickAgain(register.findViewById(R.id.tv_message_register));
        // A mobile that is present but malformed gets the format message instead of the empty one.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        View button = register.findViewById(R.id.tv_register);
        type(register, R.id.ed_mobile_register, "13900000008");
        type(register, R.id.ed_message_register, "123456");
        // Register enables once mobile, code and password are all present. The 6-16 length rule is
        // checked only on tap, so "12" enables the button but is refused with a toast and no
        // intent.
        assertFalse(button.isEnabled());
        type(register, R.id.ed_password_register, "12");
        assertTrue(button.isEnabled());
        click(button);
        assertEquals("请输入6-16的字母或数字", ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.nextIntent());
    }

    @Test
    public void aWrongCodeIsRefusedByTheServer() {
        Activity register = openRegister();
        type(register, R.id.ed_mobile_register, "13900000007");
        type(register, R.id.ed_password_register, "abc123");
        // The code is typed without any send, so the server refuses it and the screen stays open.
        type(register, R.id.ed_message_register, "000000");
        click(register.findViewById(R.id.tv_register));
        TestApp.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }
}
