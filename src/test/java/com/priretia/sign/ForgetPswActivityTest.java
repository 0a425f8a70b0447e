/*
 * Drives the forgot-password screen under Robolectric against a test server that all tests in the
 * class share. Each test opens the screen through the login link, or through ARouter with extras.
 * It fills fields with Screens.type, then waits on a toast or on the screen finishing, because the
 * server replies arrive asynchronously. A reset is proven by logging in with the new password. The
 * pay-password test checks which fields the navigation extras lock, hide or show.
 */
package com.priretia.sign;

import static com.example.mid.testing.Screens.click;
import static com.example.mid.testing.Screens.target;
import static com.example.mid.testing.Screens.type;
import static com.example.mid.testing.TestApp.waitForNext;
import static com.priretia.sign.SignTests.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.priretia.base.weight.ClearEditText;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest {

    /**
     * The server is started once for the whole class and stopped in stop(), so every test here
     * talks to the same server.
     */
    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    /** Forgot password opened from the login screen's link. */
    private static Activity openForget() {
        // The login screen is opened first so the forgot link is tapped as a user would tap it.
        // TestApp.startNext then starts the screen that link targets.
        Activity login = openLogin();
        click(login.findViewById(R.id.tv_forget_password_login));
        return TestApp.startNext();
    }

    private static String title(Activity screen) {
        // Reads the centre text of the title bar, which is how the tests tell reset mode from
        // pay-password mode.
        return ((CommonTitleBar) screen.findViewById(R.id.titleBar_forget_psw)).getCenterTextView().getText().toString();
    }

    // J12 + J13
    @Test
    public void resetThePasswordWithACodeThenLogInWithIt() {
        Activity forget = openForget();
        assertEquals("忘记密码", title(forget));
        type(forget, R.id.ed_mobile_forget_psw, "13800000002");
        TextView send = forget.findViewById(R.id.tv_message_forget_psw);
        click(send);
        TestApp.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The send view's label switching to a countdown ending in "s)重新获取" shows the code request
        // was accepted.
        TestApp.waitFor(() -> send.getText().toString().endsWith("s)重新获取"));

        // SignTests.sms reads the code the server issued for this mobile after the send above, so
        // the test needs no fixed code.
        type(forget, R.id.ed_message_forget_psw, SignTests.sms("13800000002"));
        type(forget, R.id.ed_password_forget_psw, "newpass1");
        click(forget.findViewById(R.id.tv_finish_forget_psw));
        // The screen finishing is the success signal. The toast is checked only after it, since
        // both follow the server's reply.
        TestApp.waitFor(forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        Activity login = openLogin();
        type(login, R.id.ed_mobile_login, "13800000002");
        type(login, R.id.ed_password_login, "newpass1");
        click(login.findViewById(R.id.tv_login));
        // Logging in with the new password and being routed onward, not refused, shows the reset
        // took effect. This account has no company info, so it is sent to ImproveInfoActivity
        // rather than to main.
        assertEquals("com.priretia.sign.activity.ImproveInfoActivity", target(waitForNext()));
    }

    // J13, pay password mode as the account-safety screen opens it
    @Test
    public void payPasswordModeLocksTheMobileAndSetsThePayPassword() {
        openLogin();
        // Opens the screen by route with the tag and mobile as extras, as the account-safety
        // screen does. The screen picks its mode and title from these extras.
        ARouter.getInstance().build("/sign/ForgetPsw").withInt("tag", 4001007).withString("mobile", "13800000001").navigation();
        Activity forget = TestApp.startNext();
        assertEquals("修改支付密码", title(forget));
        // In this mode the passed mobile is locked, the login-password field is removed and the
        // pay-password field is shown in its place.
        assertFalse(((ClearEditText) forget.findViewById(R.id.ed_mobile_forget_psw)).getEditText().isEnabled());
        assertEquals(View.GONE, forget.findViewById(R.id.ed_password_forget_psw).getVisibility());
        assertEquals(View.VISIBLE, forget.findViewById(R.id.ed_pay_password_forget_psw).getVisibility());

        click(forget.findViewById(R.id.tv_message_forget_psw));
        // No toast is asserted here, so the test polls until the server has a code for this
        // mobile; sms returns null until then.
        TestApp.waitFor(() -> SignTests.sms("13800000001") != null);
        type(forget, R.id.ed_message_forget_psw, SignTests.sms("13800000001"));
        type(forget, R.id.ed_pay_password_forget_psw, "246810");
        // Finish enables from mobile, code and pay password alone, because the login-password
        // field is gone in this mode.
        assertTrue(forget.findViewById(R.id.tv_finish_forget_psw).isEnabled());
        click(forget.findViewById(R.id.tv_finish_forget_psw));
        TestApp.waitFor(forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    // checks
    @Test
    public void inputIsCheckedBeforeSendingOrSubmitting() {
        Activity forget = openForget();
        click(forget.findViewById(R.id.tv_message_forget_psw));
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.ed_mobile_forget_psw, "1380000");
        Screens.clickAgain(forget.findViewById(R.id.tv_message_forget_psw));
        // With seven digits, the mobile passes the empty check but fails the format check.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        View finish = forget.findViewById(R.id.tv_finish_forget_psw);
        type(forget, R.id.ed_mobile_forget_psw, "13800000001");
        type(forget, R.id.ed_message_forget_psw, "123456");
        // Finish stays disabled while the password is empty. A one-character password is enough to
        // enable it, so only presence is checked here.
        assertFalse(finish.isEnabled());
        type(forget, R.id.ed_password_forget_psw, "1");
        assertTrue(finish.isEnabled());
        click(finish);
        // The 6-16 length rule is enforced on tap, by toast, and the screen stays open.
        assertEquals("请输入6-16的字母或数字", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheScreenStays() {
        Activity forget = openForget();
        type(forget, R.id.ed_mobile_forget_psw, "13800000001");
        // 000000 is not a code the server issued, so the submit is refused with the
        // wrong-or-expired message.
        type(forget, R.id.ed_message_forget_psw, "000000");
        type(forget, R.id.ed_password_forget_psw, "abc12345");
        click(forget.findViewById(R.id.tv_finish_forget_psw));
        TestApp.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        // After the refusal, the title bar's back button still closes the screen.
        click(SignTests.titleBarBack(forget, R.id.titleBar_forget_psw));
        assertTrue(forget.isFinishing());
    }
}
