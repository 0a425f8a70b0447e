package com.priretia.sign;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mid.server.StubServer;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.weight.ClearEditText;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the sign tests share: the stand-in's test calls, typing, finding popup views, waiting for a started screen. */
final class SignTests {

    static StubServer server;

    private SignTests() {
    }

    /** Calls a /__test/... endpoint of the stand-in; returns the envelope's context. */
    static JsonElement call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + pathAndQuery).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("context");
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs a JSON body to the stand-in (no auth) and returns the envelope's context. */
    static JsonElement post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("context");
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new account (password 123456), unreviewed and without company info, made through the server's register calls. */
    static void newAccount(String mobile) {
        post("/checkSmsByRegister", "{\"customerAccount\":\"" + mobile + "\"}");
        post("/register", "{\"customerAccount\":\"" + mobile + "\",\"customerPassword\":\"123456\",\"verifyCode\":\"" + sms(mobile) + "\"}");
    }

    static String sms(String mobile) {
        JsonElement code = call("/__test/sms?mobile=" + mobile);
        return code == null || code.isJsonNull() ? null : code.getAsString();
    }

    /** Opens the start screen (login) with the agreement already accepted. */
    static Activity openLogin() {
        SPUtils.getInstance("pelsania").put("privacy", true);
        return TestApp.launch();
    }

    static void type(Activity screen, int id, String text) {
        ((ClearEditText) screen.findViewById(id)).getEditText().setText(text);
    }

    static void click(View view) {
        view.performClick();
        TestApp.idle();
    }

    /** Clicks a view clicked a moment ago: the screens drop repeat taps within 500 ms (throttleFirst). */
    static void clickAgain(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        click(view);
    }

    /** The title bar's back button (action 2). */
    static View titleBarBack(Activity screen, int titleBarId) {
        return ((CommonTitleBar) screen.findViewById(titleBarId)).getLeftImageButton();
    }

    /** Waits for the app to ask for the next screen and returns the request. */
    static Intent waitForNext() {
        final Intent[] next = new Intent[1];
        TestApp.waitFor(() -> (next[0] = TestApp.nextIntent()) != null);
        return next[0];
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The first TextView showing exactly this text under the window (popups and pickers sit over the content). */
    static TextView findText(Activity screen, String text) {
        return findText(screen.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
