package com.pelsania.module_goods;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priretia.base.utils.SPUtils;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

/** What the goods tests share: logging the seed customer in, opening routes and fragments, calling the server stand-in. */
final class GoodsTests {

    private GoodsTests() {
    }

    /** Logs the seed customer in through POST /login and stores the token the way LoginActivity does. */
    static void login() {
        JsonObject body = new JsonObject();
        body.addProperty("customerAccount", Base64.getEncoder().encodeToString("13800000001".getBytes(StandardCharsets.UTF_8)));
        body.addProperty("customerPassword", Base64.getEncoder().encodeToString("123456".getBytes(StandardCharsets.UTF_8)));
        JsonObject account = call("POST", "/login", body.toString(), null).getAsJsonObject("context");
        String token = account.get("token").getAsString();
        SPUtils sp = SPUtils.getInstance("pelsania");
        sp.put("token", token);
        sp.put("Bearer_token", "Bearer " + token);
        sp.put("customerId", account.get("customerId").getAsString());
        sp.put("customerName", account.has("customerName") && !account.get("customerName").isJsonNull()
                ? account.get("customerName").getAsString() : "");
        sp.put("privacy", true);
    }

    /** Shows the activity a navigation started. */
    static Activity open(com.alibaba.android.arouter.facade.Postcard postcard) {
        postcard.navigation();
        return TestApp.startNext();
    }

    /** Hosts a fragment made by its route (or given) in a test-only activity and shows it. */
    static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(Host.CONTAINER, fragment).commitNow();
        TestApp.idle();
        return host;
    }

    static Fragment fragment(String path) {
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }

    /** Test-only screen for fragments that no app screen hosts yet. */
    public static class Host extends FragmentActivity {
        static final int CONTAINER = 0x7f7f0001;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(CONTAINER);
            setContentView(root);
        }
    }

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

    static String texts(Activity activity, int id) {
        return TestApp.texts(activity.findViewById(id));
    }

    static String texts(View view) {
        return TestApp.texts(view);
    }

    static void click(View view) {
        if (view == null) {
            throw new AssertionError("no view");
        }
        view.performClick();
        TestApp.idle();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        click(view);
    }

    /** Views in the tree with the given id (popups over the content, list rows). */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** Clicks the view showing exactly this text, or its nearest clickable parent (list rows). */
    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    static void clickText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Number of lines in the server cart. */
    static int cartCount() {
        return authed("GET", "/site/countGoods", null).get("context").getAsInt();
    }

    /** Where the last navigation went: the started screen's class name (null when none). */
    static String target(android.content.Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static View first(Activity activity, int id) {
        List<View> views = all(activity.getWindow().getDecorView(), id);
        if (views.isEmpty()) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return views.get(0);
    }
}
