package com.priretia.sign;

import static com.priretia.sign.SignTests.target;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.Base64;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.TestApp;
import com.priretia.base.utils.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {

    @BeforeClass
    public static void server() {
        SignTests.server = TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // logout path: K-010001 -> event 11110007 -> BaseActivity clears the session and opens login
    @Test
    public void anExpiredTokenClearsTheSessionAndOpensLogin() {
        String token = SignTests.post("/login", "{\"customerAccount\":\"" + b64("13800000001")
                + "\",\"customerPassword\":\"" + b64("123456") + "\"}").getAsJsonObject().get("token").getAsString();
        SPUtils sp = SPUtils.getInstance("pelsania");
        sp.put("token", token);
        sp.put("Bearer_token", "Bearer " + token);
        sp.put("customerId", "c001");

        SignTests.call("/__test/token/expire?token=" + token);
        ARouter.getInstance().build("/user/Address").navigation();
        TestApp.startNext();
        Intent next = SignTests.waitForNext();
        assertEquals("com.priretia.sign.activity.LoginActivity", target(next));
        assertEquals("", sp.getString("Bearer_token"));
        assertEquals("", sp.getString("token"));
        assertEquals("", sp.getString("customerId"));
    }
}
