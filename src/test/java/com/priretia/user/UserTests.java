package com.priretia.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.utils.UVPVUtils;

import org.robolectric.shadows.ShadowToast;

/** What the user-package tests share: a fresh server stand-in with the customer logged in, list rows, waiting for texts. */
final class UserTests {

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
        TestApp.login(mobile);
    }

    /** The row of the list that shows text. */
    static View rowWith(Activity activity, int recyclerId, String text) {
        Screens.row(activity, recyclerId, 0);
        RecyclerView list = activity.findViewById(recyclerId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the screen shows text. */
    static void waitForText(Activity activity, String text) {
        try {
            TestApp.waitFor(() -> Screens.texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in\n" + Screens.texts(activity));
        }
    }
}
