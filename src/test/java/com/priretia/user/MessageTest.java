/*
 * Checks the message list against a local server reset before each test: unread rows show a red
 * dot, and opening one starts a web view on its link and marks it read on the server. unread()
 * asks the server directly for the unread count, so tests compare server state before and after a
 * tap.
 */
package com.priretia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.priretia.user.activity.UserWebviewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class MessageTest {

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    @Before
    public void login() {
        UserTests.freshServer(TestApp.MOBILE);
    }

    private static String unread() {
        // The reply's context holds the count as a string, so callers compare against "2" or "1",
        // not integers.
        return TestApp.authed("POST", "/message-read/hasUnread", "{}").get("context").getAsString();
    }

    @Test
    public void messagesListWithARedDotOnTheUnreadOnes() {
        Activity messages = TestApp.open("/user/message");
        UserTests.waitForText(messages, "系统升级通知");
        assertTrue(Screens.texts(messages).contains("您提交的企业资质已审核通过。"));
        assertEquals(View.VISIBLE, Screens.row(messages, R.id.recyclerView_message, 0).findViewById(R.id.iv_icon_message_red_point).getVisibility());
        // Row 2 is a message that is already read; its dot is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, Screens.row(messages, R.id.recyclerView_message, 2).findViewById(R.id.iv_icon_message_red_point).getVisibility());
    }

    @Test
    public void openingAnUnreadMessageMarksItReadAndOpensItsLink() {
        assertEquals("2", unread());
        Activity messages = TestApp.open("/user/message");
        UserTests.waitForText(messages, "系统升级通知");
        View first = Screens.row(messages, R.id.recyclerView_message, 0);
        first.performClick();
        // idle() lets the click run its handler before the started intent is read.
        TestApp.idle();
        Intent web = TestApp.nextIntent();
        assertEquals(UserWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(513, web.getIntExtra("tag", 0));
        assertEquals("https://m.mall.example/notice/1", web.getStringExtra("jumpUrl"));
        // Marking read happens asynchronously, so the test polls the server until the count drops
        // from 2 to 1.
        TestApp.waitFor(() -> "1".equals(unread()));
        // The dot is checked again after the server change, so the adapter must refresh the
        // clicked row.
        assertEquals(View.INVISIBLE, Screens.row(messages, R.id.recyclerView_message, 0).findViewById(R.id.iv_icon_message_red_point).getVisibility());
    }
}
