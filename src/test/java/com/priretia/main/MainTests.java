/*
 * Helpers for the main-screen tests. loginAndLaunch is what gives a test the main activity in the
 * first place. shownPage then reads which fragment is visible in the main container, and release
 * unregisters the activity and all its fragments from EventBus when the test ends.
 */
package com.priretia.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.mid.testing.TestApp;
import com.priretia.base.eventbus.EventBusUtil;

/** What the main-screen tests share: the logged-in launch, the page shown, releasing EventBus subscribers. */
final class MainTests {

    /**
     * The class holds only static helpers, and the private constructor keeps it from being
     * instantiated.
     */
    private MainTests() {
    }

    /** Logs the seed customer in and starts the app from its launcher, which opens the main screen. */
    static Activity loginAndLaunch() {
        TestApp.login();
        return TestApp.launch();
    }

    /** The page shown in the main screen's container (simple class name), or null. */
    static String shownPage(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // isAdded and !isHidden together skip fragments that are detached or hidden behind the
            // shown one, and the first match in the manager's list is returned.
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
}
