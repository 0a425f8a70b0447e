/*
 * Shadows ARouter.init so that each call first resets ARouter's static state through
 * ARouterTestSupport. It then runs the real init through a @Direct reflector, which reaches the
 * original method instead of re-entering this shadow. Without the reset, routes kept from an
 * earlier test's Application would carry over into the next test.
 */
package com.example.mid.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import com.alibaba.android.arouter.core.ARouterTestSupport;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Each ARouter.init starts from a clean ARouter, so every test gets its own Application's routes. */
@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    protected static void init(Application application) {
        ARouterTestSupport.reset();
        reflector(ARouterReflector.class).init(application);
    }

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}
