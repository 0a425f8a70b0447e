/*
 * Runs as the application under test. Of Robolectric's three lifecycle hooks, only afterTest does
 * any work; it drains network calls, background work, main-looper tasks and the EventBus in a
 * fixed order.
 */
package com.example.mid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.priretia.base.http.EasyHttp;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app's Application as the tests start it. Robolectric keeps one sandbox (and so one main looper, one EventBus,
 * one set of RxJava schedulers) for many tests: after each test, replies still on their way and timers still running
 * are waited for or stopped, so nothing of one test lands in the next.
 */
public class TestMidApplication extends MidApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            Field field = EasyHttp.class.getDeclaredField("sOkHttpClient");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            // Polls every 10 ms for up to 5 s until OkHttp has no running calls. A null client,
            // when no request was ever made, skips the wait.
            long end = System.currentTimeMillis() + 5000;
            while (client != null && client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // Restarting RxJava's schedulers discards background work still queued from the test.
            Schedulers.shutdown();
            Schedulers.start();
            // Idling the main looper runs callbacks posted by finished replies before the EventBus
            // is dropped.
            shadowOf(Looper.getMainLooper()).idle();
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            // Nulling the default instance makes the next EventBus.getDefault() build a new bus
            // with no leftover subscribers.
            instance.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
