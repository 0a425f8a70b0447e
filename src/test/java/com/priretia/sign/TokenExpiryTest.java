/*
 * Checks under Robolectric that a server-expired token ends the session. It logs in, expires that
 * exact token on the test server, then routes to a screen that needs authentication. The next
 * launched activity must be the login screen, and the stored bearer token, token and customer id
 * must all be empty. One server is started for the class and stopped after it.
 */
package com.priretia.sign;

import static com.example.mid.testing.Screens.target;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.TestApp;
import com.priretia.base.utils.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    // logout path: K-010001 -> event 11110007 -> BaseActivity clears the session and opens login
    @Test
    public void anExpiredTokenClearsTheSessionAndOpensLogin() {
        String token = TestApp.login().get("token").getAsString();
        SPUtils sp = SPUtils.getInstance("pelsania");

        // Expiry is keyed by the token this login just returned, not by mobile as in the address
        // test.
        TestApp.call("GET", "/__test/token/expire?token=" + token, null, null);
        ARouter.getInstance().build("/user/Address").navigation();
        TestApp.startNext();
        Intent next = TestApp.waitForNext();
        assertEquals("com.priretia.sign.activity.LoginActivity", target(next));
        assertEquals("", sp.getString("Bearer_token"));
        assertEquals("", sp.getString("token"));
        assertEquals("", sp.getString("customerId"));
    }
}
