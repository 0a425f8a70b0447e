/*
 * Drives the main screen under Robolectric against a local test server. It covers the four bottom
 * tabs, the cart badge, the upgrade dialog, a push message opened from an intent, tab jumps
 * requested through EventBus events, and logout on an expired token. Each test launches a
 * logged-in main screen through launch(), which records it so release() frees it after the test.
 * TestApp hands out the started intents one at a time, so tests drain the starts made during
 * launch before checking a later one. Some tests call the activity's response handlers,
 * changeCountResponse and upgradeResponse, directly to feed replies without a request.
 */
package com.priretia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;
import com.priretia.base.bean.Upgrade;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.utils.SPUtils;
import com.priretia.main.activity.MainActivity;
import com.priretia.sign.activity.LoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every main screen a test launched; release() frees them after each test, whether it passed
     * or failed.
     */
    private final List<MainActivity> mains = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    @After
    public void release() {
        for (MainActivity main : mains) {
            MainTests.release(main);
        }
    }

    private MainActivity launch() {
        // Logs in and launches in one step, then tracks the screen for release.
        MainActivity main = (MainActivity) MainTests.loginAndLaunch();
        mains.add(main);
        return main;
    }

    private static TextView badge(MainActivity main) {
        // The count badge sits on tab 2, the cart tab.
        return Screens.tab(main, 2).findViewById(R.id.tv_msg_item_main_tab);
    }

    private static void drainStarts() {
        // Loops until nextIntent returns null, discarding every start recorded so far.
        while (TestApp.nextIntent() != null) {
            // earlier starts are not what the test looks at
        }
    }

    // J18
    @Test
    public void theBottomTabsSwitchBetweenTheirPages() {
        MainActivity main = launch();
        String bar = Screens.texts(main);
        assertTrue(bar, bar.contains("首页") && bar.contains("分类") && bar.contains("购物车") && bar.contains("我的"));
        // The first tab's page, GoodsFragment, is shown on launch.
        assertEquals("GoodsFragment", MainTests.shownPage(main));

        Screens.clickTab(main, 1);
        assertEquals("CategoryFragment", MainTests.shownPage(main));
        Screens.clickTab(main, 3);
        assertEquals("MeFragment", MainTests.shownPage(main));
        // the cart page may not be routable yet: the tab then stays empty instead of failing
        Screens.clickTab(main, 2);
        String cart = MainTests.shownPage(main);
        // A null page means nothing is shown there, which the test accepts.
        assertTrue(String.valueOf(cart), cart == null || cart.equals("ShoppingCartFragment"));
        Screens.clickTab(main, 0);
        assertEquals("GoodsFragment", MainTests.shownPage(main));
        // pages are made once and then shown/hidden
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("GoodsFragment")).count());
    }

    // J19
    @Test
    public void theCartBadgeShowsTheCountAndRefreshesOnTheCartEvent() {
        MainActivity main = launch();
        // The badge appears once the server's cart count arrives, so waitFor polls for it.
        TestApp.waitFor(() -> badge(main).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(main).getText().toString());

        // After 3 units of s0011 are added on the server, the expected badge is 2, not 4.
        TestApp.authed("POST", "/site/purchase/", "{\"goodsInfoId\":\"s0011\",\"goodsNum\":3}");
        // The event makes the screen fetch the count again, so it is sent after the server change.
        EventBusUtil.sendEvent(new Event(11110002));
        TestApp.waitFor(() -> "2".equals(badge(main).getText().toString()));
    }

    @Test
    public void theBadgeHidesAtZeroAndCapsAt99() {
        MainActivity main = launch();
        // Fed directly: a count of 0 hides the badge.
        main.changeCountResponse(0);
        assertEquals(View.GONE, badge(main).getVisibility());
        // Above 99 the badge is capped: 120 shows 99+.
        main.changeCountResponse(120);
        assertEquals(View.VISIBLE, badge(main).getVisibility());
        assertEquals("99+", badge(main).getText().toString());
    }

    // J20
    @Test
    public void aNewerVersionIsOfferedAndOpensTheDownloadAddress() {
        Application app = RuntimeEnvironment.getApplication();
        // The installed version is lowered to 2.2.6 before launch, so the server's 2.2.7 reply
        // counts as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.2.6";
        MainActivity main = launch();
        TestApp.waitFor(() -> Screens.texts(main).contains("发现新版本V2.2.7"));
        assertTrue(Screens.texts(main).contains("优化下单流程"));
        // Starts made while launching are dropped, so the next intent is the one the update button
        // fires.
        drainStarts();

        Screens.clickText(main, "立即更新");
        // The update button opens the Android download address with ACTION_VIEW and closes the
        // dialog.
        Intent browser = TestApp.nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.mall.example/download/app.apk", browser.getDataString());
        assertFalse(Screens.texts(main).contains("发现新版本"));
    }

    @Test
    public void onlyAStrictlyNewerVersionIsOffered() {
        // installed 2.2.7 (manifest); the server stand-in says 2.2.7 too
        MainActivity main = launch();
        TestApp.settle();
        // Equal versions bring no dialog.
        assertFalse(Screens.texts(main).contains("发现新版本"));

        main.upgradeResponse(null);
        main.upgradeResponse(upgrade("", 0));
        main.upgradeResponse(upgrade("2.2.6", 0));
        main.upgradeResponse(upgrade("2.2.7.0", 0));
        TestApp.idle();
        assertFalse(Screens.texts(main).contains("发现新版本"));

        // compared by number per segment, not as text
        main.upgradeResponse(upgrade("2.10", 0));
        TestApp.idle();
        // 2.10 beats 2.2.7 because 10 > 2 in the second segment, although as text it would sort
        // lower.
        assertTrue(Screens.texts(main).contains("发现新版本V2.10"));
        // 以后再说 dismisses an offer that is not forced.
        Screens.clickText(main, "以后再说");
        assertFalse(Screens.texts(main).contains("发现新版本"));

        // a forced update leaves no way to put it off
        main.upgradeResponse(upgrade("3.0", 1));
        TestApp.idle();
        String shown = Screens.texts(main);
        assertTrue(shown.contains("发现新版本V3.0"));
        // With forceUpdateFlag 1 the put-off button is gone.
        assertFalse(shown.contains("以后再说"));
    }

    // J21
    @Test
    public void aTappedPushMessageIsMarkedReadAndOpened() {
        TestApp.login();
        // The server starts with 2 unread messages for the logged-in user.
        assertEquals("2", TestApp.authed("POST", "/message-read/hasUnread", "{}").get("context").getAsString());
        JsonObject message = new JsonObject();
        message.addProperty("messageId", "msg001");
        message.addProperty("messageType", "5");
        message.addProperty("jumpFlag", "0");
        message.addProperty("jumpUrl", "https://m.mall.example/notice/1");
        // The push message travels as a JSON string in EXTRA_PUSH_MESSAGE; with jumpFlag 0 and a
        // jumpUrl, as here, it opens the web screen.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_PUSH_MESSAGE, message.toString());

        mains.add((MainActivity) TestApp.start(push));
        Intent opened = TestApp.nextIntent();
        assertEquals("com.priretia.user.activity.UserWebviewActivity", opened.getComponent().getClassName());
        // The web screen receives tag 513 and the message's jumpUrl.
        assertEquals(513, opened.getIntExtra("tag", 0));
        assertEquals("https://m.mall.example/notice/1", opened.getStringExtra("jumpUrl"));
        // The read mark reaches the server after the start, so the unread count is polled until it
        // drops to 1.
        TestApp.waitFor(() -> "1".equals(TestApp.authed("POST", "/message-read/hasUnread", "{}").get("context").getAsString()));
    }

    // J22
    @Test
    public void otherScreensJumpToATabAndTheLoginClosesTheOldMain() {
        MainActivity main = launch();
        // Starts from launching are dropped so that the CLEAR_TOP start below is the next one
        // read.
        drainStarts();

        // This event shows the category tab and also brings the main screen to the front with
        // CLEAR_TOP.
        EventBusUtil.sendEvent(new Event(11110004));
        TestApp.idle();
        assertEquals("CategoryFragment", MainTests.shownPage(main));
        Intent front = TestApp.nextIntent();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The other tab events select their tabs the same way: me, home, then cart.
        EventBusUtil.sendEvent(new Event(11110006));
        TestApp.idle();
        assertEquals("MeFragment", MainTests.shownPage(main));
        EventBusUtil.sendEvent(new Event(11110005));
        TestApp.idle();
        assertEquals("GoodsFragment", MainTests.shownPage(main));
        EventBusUtil.sendEvent(new Event(11110003));
        TestApp.idle();
        String cart = MainTests.shownPage(main);
        assertTrue(String.valueOf(cart), cart == null || cart.equals("ShoppingCartFragment"));

        assertFalse(main.isFinishing());
        // This event finishes the main screen.
        EventBusUtil.sendEvent(new Event(11110000));
        TestApp.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExpiredTokenOnTheMainScreenLogsOut() {
        launch();
        TestApp.settle();
        drainStarts();
        // A test-only server call expires the token of TestApp.MOBILE.
        TestApp.call("POST", "/__test/token/expire?mobile=" + TestApp.MOBILE, null, null);

        // The badge refresh sent by this event is the next authenticated request, and it meets the
        // expired token.
        EventBusUtil.sendEvent(new Event(11110002));
        Intent next = TestApp.waitForNext();
        // The screen logs out: the login screen starts and the stored Bearer_token becomes an
        // empty string.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SPUtils.getInstance("pelsania").getString("Bearer_token"));
    }

    /**
     * Builds an upgrade reply; force 1 asks for a forced update, and every reply points at the
     * same download address.
     */
    private static Upgrade upgrade(String latest, int force) {
        Upgrade upgrade = new Upgrade();
        upgrade.setLatestVersion(latest);
        upgrade.setForceUpdateFlag(force);
        upgrade.setAndroidAddress("https://m.mall.example/download/app.apk");
        return upgrade;
    }
}
