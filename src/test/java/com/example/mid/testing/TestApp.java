/*
 * Holds the plumbing the tests share. One StubServer per test class has its URL published as the
 * mid.baseUrl and mid.pvUvUrl system properties. Helpers build the activities the app asked to
 * start from Robolectric's record of started intents. waitFor pumps the main looper until a
 * condition holds and OkHttp has no calls running. The class also calls the server directly over
 * HttpURLConnection. login writes the token into the same SPUtils store ("pelsania") the app
 * reads, so screens opened afterwards are signed in. Required order: startServer before the
 * Application is created, then login before any authed call.
 */
package com.example.mid.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.LauncherActivity;
import com.example.mid.server.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.utils.SPUtils;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: one server stand-in per test class (start it in @BeforeClass, before Robolectric makes the
 * Application, which reads the base URL setting), the app started from its launcher, and waiting for replies;
 * calling the server stand-in and logging in over HTTP. View-driving helpers are in {@link Screens}.
 */
public final class TestApp {

    /** The seed customer (password 123456). */
    public static final String MOBILE = "13800000001";

    /**
     * The one running server, shared by every test of the class until stopServer or the next
     * startServer.
     */
    private static StubServer server;

    private TestApp() {
    }

    /** Starts a fresh server stand-in and points the app's settings at it. */
    public static StubServer startServer() {
        // Stopping first means a repeated start never leaves an earlier server running.
        stopServer();
        server = StubServer.start();
        System.setProperty("mid.baseUrl", server.url());
        System.setProperty("mid.pvUvUrl", server.url());
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Starts the launcher and returns the screen it opens. */
    public static Activity launch() {
        // setup drives the launcher through create, start and resume. The launcher itself is not
        // returned; startNext takes the intent it issued and builds that screen.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return startNext();
    }

    /** Navigates a route the way the app does and shows the screen it starts. */
    public static Activity open(Postcard postcard) {
        // Under Robolectric the navigation's startActivity is only recorded, not launched;
        // startNext picks the recorded intent up.
        postcard.navigation();
        return startNext();
    }

    public static Activity open(String path) {
        return open(ARouter.getInstance().build(path));
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextIntent() {
        idle();
        // getNextStartedActivity removes the intent from the record, so repeated calls return each
        // started intent once, then null. Idling first lets navigation that was posted to the
        // looper record itself.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to ask for the next screen (after a reply or an event) and returns the request. */
    public static Intent waitForNext() {
        Intent[] next = new Intent[1];
        // The one-element array keeps the intent once it is found, so the condition still holds on
        // the second check waitFor requires. Calling nextIntent again would return null, because
        // the intent has already been taken.
        waitFor(() -> next[0] != null || (next[0] = nextIntent()) != null);
        return next[0];
    }

    /** Creates and shows the activity the app asked to start last. */
    public static Activity startNext() {
        Intent intent = nextIntent();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            // The component's class must be on the test class path and extend Activity; a missing
            // class becomes an AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs everything queued on the main looper now; tasks posted later from OkHttp's threads
        // wait for the next call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server replies arrive on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s of wall time, polling every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        // the condition must hold twice in a row with no request in flight, so a reply still on its way
        // (e.g. a screen's second request) can't change the screen after this returns
        int held = 0;
        while (true) {
            idle();
            // Any failed check resets the count. Two passing checks in a row, at least one 20 ms
            // sleep apart, are needed to return.
            held = condition.getAsBoolean() && requestsInFlight() == 0 ? held + 1 : 0;
            if (held == 2) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int requestsInFlight() {
        try {
            // Reads EasyHttp's private static client by reflection. A null client means no request
            // has been made yet, so nothing is in flight. runningCallsCount counts both
            // synchronous and asynchronous calls.
            Field field = EasyHttp.class.getDeclaredField("sOkHttpClient");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            return client == null ? 0 : client.dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits a little for replies that change nothing visible, then runs what they posted. */
    public static void settle() {
        // A fixed 300 ms, about 15 idle rounds, with no condition. Tests use it after waitFor when
        // a later reply must be allowed to land before asserting.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One HTTP call to the server stand-in (bearer null: none); the whole reply. */
    public static JsonObject call(String method, String path, String json, String bearer) {
        try {
            // The path is appended to the base URL set by startServer, so the server must be
            // started first.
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
            // getInputStream throws on an HTTP error status, and an empty body makes next() throw;
            // both end as an AssertionError. The "\A" delimiter reads the whole body as one token.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The reply's context, after checking that its code is success. */
    public static JsonElement ok(JsonObject reply) {
        // The reply must carry a code field; a missing one fails with a NullPointerException, not
        // with the reply text.
        if (!StubServer.OK.equals(reply.get("code").getAsString())) {
            throw new AssertionError(reply.toString());
        }
        return reply.get("context");
    }

    /** The same call with the token stored at login. */
    public static JsonObject authed(String method, String path, String json) {
        // The token is the "Bearer "-prefixed one login stored; until login has run, no token is
        // stored.
        return call(method, path, json, SPUtils.getInstance("pelsania").getString("Bearer_token"));
    }

    /** Number of lines in the customer's server cart. */
    public static int cartCount() {
        // The reply's context is the count as a JSON number.
        return authed("GET", "/site/countGoods", null).get("context").getAsInt();
    }

    /**
     * Logs in through POST /login (password 123456) and stores token, Bearer_token and customerId the way LoginActivity
     * does, with the agreement accepted (customerName is left to the screens that fetch it); returns the account.
     */
    public static JsonObject login(String mobile) {
        JsonObject body = new JsonObject();
        // Account and password are both sent as Base64 of their UTF-8 bytes.
        body.addProperty("customerAccount", Base64.getEncoder().encodeToString(mobile.getBytes(StandardCharsets.UTF_8)));
        body.addProperty("customerPassword", Base64.getEncoder().encodeToString("123456".getBytes(StandardCharsets.UTF_8)));
        JsonObject account = call("POST", "/login", body.toString(), null).getAsJsonObject("context");
        String token = account.get("token").getAsString();
        SPUtils sp = SPUtils.getInstance("pelsania");
        sp.put("token", token);
        // authed later sends this prefixed form as the Authorization header.
        sp.put("Bearer_token", "Bearer " + token);
        sp.put("customerId", account.get("customerId").getAsString());
        sp.put("privacy", true);
        return account;
    }

    /** Logs the seed customer in. */
    public static JsonObject login() {
        return login(MOBILE);
    }

    /** All texts shown in the view tree, one string (for assertions on what the screen shows). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Preorder, hidden subtrees pruned, each text followed by a newline. A label TextView followed
     * by its value TextView therefore reads as "运费\n￥10.00", which the tests assert on. EditText
     * is a TextView, so typed contents are included.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
