package com.priretia.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.utils.SPUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

/** What the main-screen tests share: logging the seed customer in, the bottom tabs, calling the server stand-in. */
final class MainTests {

    static final String MOBILE = "13800000001";

    private MainTests() {
    }

    /** Logs in (see login()) and starts the app from its launcher, which opens the main screen. */
    static Activity loginAndLaunch() {
        login();
        return TestApp.launch();
    }

    /** Logs in through POST /login and stores the token the way LoginActivity does. */
    static void login() {
        JsonObject body = new JsonObject();
        body.addProperty("customerAccount", Base64.getEncoder().encodeToString(MOBILE.getBytes(StandardCharsets.UTF_8)));
        body.addProperty("customerPassword", Base64.getEncoder().encodeToString("123456".getBytes(StandardCharsets.UTF_8)));
        JsonObject account = call("POST", "/login", body.toString(), null).getAsJsonObject("context");
        String token = account.get("token").getAsString();
        SPUtils sp = SPUtils.getInstance("pelsania");
        sp.put("token", token);
        sp.put("Bearer_token", "Bearer " + token);
        sp.put("customerId", account.get("customerId").getAsString());
        sp.put("privacy", true);
    }

    /** The bottom tab at index (0 首页, 1 分类, 2 购物车, 3 我的). */
    static View tab(Activity main, int index) {
        ViewGroup navigation = main.findViewById(R.id.pager_tab_main);
        return ((ViewGroup) navigation.getChildAt(0)).getChildAt(index);
    }

    static void clickTab(Activity main, int index) {
        tab(main, index).performClick();
        TestApp.idle();
    }

    /** The page shown in the main screen's container (simple class name), or null. */
    static String shownPage(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getId() == R.id.frameLayout_main) {
                return fragment.getClass().getSimpleName();
            }
        }
        return null;
    }

    /** EventBus is static: a screen left over from an earlier test would still receive this test's events. */
    static void release(FragmentActivity main) {
        EventBusUtil.unregister(main);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            EventBusUtil.unregister(fragment);
        }
    }

    static String texts(Activity activity) {
        return TestApp.texts(activity.getWindow().getDecorView());
    }

    /** One HTTP call to the server stand-in. */
    static JsonObject call(String method, String path, String json, String bearer) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mid.baseUrl") + path).openConnection();
            c.setRequestMethod(method);
            if (bearer != null) {
                c.setRequestProperty("Authorization", bearer);
            }
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The same call with the stored token. */
    static JsonObject authed(String method, String path, String json) {
        return call(method, path, json, SPUtils.getInstance("pelsania").getString("Bearer_token"));
    }
}
