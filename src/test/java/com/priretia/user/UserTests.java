package com.priretia.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.UVPVUtils;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

/** What the user-package tests share: logging the seed customer in, opening a route, calling the server stand-in. */
final class UserTests {

    static final String MOBILE = "13800000001";

    private UserTests() {
    }

    /**
     * A fresh server stand-in for each test (its state is per instance), with the running app pointed at it
     * (the Application read the address once, when it was made), and the customer logged in.
     */
    static void freshServer(String mobile) {
        TestApp.startServer();
        EasyHttp.getInstance().setBaseUrl(System.getProperty("mid.baseUrl"));
        UVPVUtils.setHost(System.getProperty("mid.pvUvUrl"));
        login(mobile);
    }

    /** Waits past the screens' 500 ms double-tap guard, so the next click on the same view counts. */
    static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through POST /login and stores the token the way LoginActivity does. */
    private static void login(String mobile) {
        JsonObject body = new JsonObject();
        body.addProperty("customerAccount", Base64.getEncoder().encodeToString(mobile.getBytes(StandardCharsets.UTF_8)));
        body.addProperty("customerPassword", Base64.getEncoder().encodeToString("123456".getBytes(StandardCharsets.UTF_8)));
        JsonObject account = call("POST", "/login", body.toString(), null).getAsJsonObject("context");
        String token = account.get("token").getAsString();
        SPUtils sp = SPUtils.getInstance("pelsania");
        sp.put("token", token);
        sp.put("Bearer_token", "Bearer " + token);
        sp.put("customerId", account.get("customerId").getAsString());
        sp.put("privacy", true);
    }

    /** Navigates to a route the way the app does and shows the screen it starts. */
    static Activity open(String path) {
        ARouter.getInstance().build(path).navigation();
        return TestApp.startNext();
    }

    static Activity open(Intent intent) {
        return TestApp.start(intent);
    }

    /** One HTTP call to the server stand-in (test calls, or checking what the app stored). */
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

    static String texts(Activity activity) {
        return TestApp.texts(activity.getWindow().getDecorView());
    }

    /** The shown TextView whose text is exactly text, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // last child first: popups and pickers are added on top
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text, or the nearest parent that takes clicks (a list row). */
    static void clickText(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in\n" + texts(activity));
        }
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : view).performClick();
        TestApp.idle();
    }

    /** The view of row position in a list, after a layout pass. */
    static View row(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            throw new AssertionError("no row " + position);
        }
        return row;
    }

    /** The row of the list that shows text. */
    static View rowWith(Activity activity, int recyclerId, String text) {
        row(activity, recyclerId, 0);
        RecyclerView list = activity.findViewById(recyclerId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        }
        view.performClick();
        TestApp.idle();
    }

    /** Types text into the field id (an EditText, or the first one inside a form row). */
    static void type(View root, int id, String text) {
        View view = root.findViewById(id);
        EditText edit = view instanceof EditText ? (EditText) view : firstEdit(view);
        if (edit == null) {
            throw new AssertionError("no input in " + root.getResources().getResourceEntryName(id));
        }
        edit.setText(text);
        TestApp.idle();
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the screen shows text. */
    static void waitForText(Activity activity, String text) {
        try {
            TestApp.waitFor(() -> texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in\n" + texts(activity));
        }
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        TestApp.idle();
    }
}
