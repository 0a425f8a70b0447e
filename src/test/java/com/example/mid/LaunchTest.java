/*
 * Checks the first screen of a fresh launch with no stored token. The launcher must end on
 * LoginActivity, with its mobile, password and login views present and the agreement popup
 * showing. The stub server is started once before the class's tests and stopped after them all.
 */
package com.example.mid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.mid.testing.TestApp;
import com.priretia.sign.R;
import com.priretia.sign.activity.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    @Test
    public void withoutTokenTheLauncherOpensLoginWithItsFields() {
        Activity screen = TestApp.launch();
        assertEquals(LoginActivity.class, screen.getClass());
        assertNotNull(screen.findViewById(R.id.ed_mobile_login));
        assertNotNull(screen.findViewById(R.id.ed_password_login));
        assertNotNull(screen.findViewById(R.id.tv_login));
        // first run: the agreement popup is up
        assertTrue(TestApp.texts(screen.getWindow().getDecorView()).contains("服务协议和隐私政策"));
    }
}
