/*
 * Helpers shared by the goods tests for showing route-built fragments inside a bare host activity.
 */
package com.pelsania.module_goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.TestApp;

import org.robolectric.Robolectric;

/** What the goods tests share: hosting fragments (shared helpers: TestApp, Screens). */
final class GoodsTests {

    private GoodsTests() {
    }

    /** Hosts a fragment made by its route (or given) in a test-only activity and shows it. */
    static Host host(Fragment fragment) {
        // setup() takes the activity through create, start and resume before the fragment is
        // added. commitNow adds the fragment synchronously, and idle runs the work it posted.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(Host.CONTAINER, fragment).commitNow();
        TestApp.idle();
        return host;
    }

    static Fragment fragment(String path) {
        // navigation() returns an Object, so the cast fails if the route does not build a support
        // Fragment.
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }

    /** Test-only screen for fragments that no app screen hosts yet. */
    public static class Host extends FragmentActivity {
        /**
         * Id of the root layout. The fragment transaction adds into this id, so the two must
         * match.
         */
        static final int CONTAINER = 0x7f7f0001;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that views inflated later use it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(CONTAINER);
            setContentView(root);
        }
    }
}
