/*
 * Shared sign-test helpers that call the server directly through TestApp.call. newAccount runs the
 * two register calls, and sms reads the code last issued to a mobile. openLogin launches the app
 * with the privacy flag preset, so the agreement dialog does not block the login screen.
 */
package com.priretia.sign;

import android.app.Activity;
import android.view.View;

import com.example.mid.testing.TestApp;
import com.google.gson.JsonElement;
import com.priretia.base.utils.SPUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/** What the sign tests share: new accounts and sms codes from the stand-in, the start screen (shared helpers: TestApp, Screens). */
final class SignTests {

    private SignTests() {
    }

    /** A new account (password 123456), unreviewed and without company info, made through the server's register calls. */
    static void newAccount(String mobile) {
        // The first call makes the server issue a code, and the register call reads it through
        // sms. So the two calls must run in this order.
        TestApp.call("POST", "/checkSmsByRegister", "{\"customerAccount\":\"" + mobile + "\"}", null);
        TestApp.call("POST", "/register", "{\"customerAccount\":\"" + mobile + "\",\"customerPassword\":\"123456\",\"verifyCode\":\""
                + sms(mobile) + "\"}", null);
    }

    static String sms(String mobile) {
        JsonElement code = TestApp.call("GET", "/__test/sms?mobile=" + mobile, null, null).get("context");
        // Returns null when the reply's context is missing or JSON null, which lets callers poll
        // with waitFor until a code exists.
        return code == null || code.isJsonNull() ? null : code.getAsString();
    }

    /** Opens the start screen (login) with the agreement already accepted. */
    static Activity openLogin() {
        // This is the same store and key the agreement dialog sets on accept, so the login screen
        // opens without the dialog.
        SPUtils.getInstance("pelsania").put("privacy", true);
        return TestApp.launch();
    }

    /** The title bar's back button (action 2). */
    static View titleBarBack(Activity screen, int titleBarId) {
        return ((CommonTitleBar) screen.findViewById(titleBarId)).getLeftImageButton();
    }
}
