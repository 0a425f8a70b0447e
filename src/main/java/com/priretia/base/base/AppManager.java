/*
 * Process-wide registry of created activities, maintained by the lifecycle callbacks, that can
 * close activities by class or all at once. All access to the list goes through this object's
 * lock. Closing removes the entries while holding the lock and calls finish only after releasing
 * it.
 */
package com.priretia.base.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 栈管理。Application 在 ActivityLifecycleCallbacks 中调用 addActivity / removeActivity
 */
public class AppManager {

    /**
     * volatile lets the double-checked getAppManager publish a fully constructed instance to other
     * threads.
     */
    private static volatile AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Skips an instance that is already in the list, so a repeated create callback still
        // leaves one entry.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定类的全部 Activity
     */
    public void finishActivity(Class<?> cls) {
        List<Activity> targets = new ArrayList<>();
        synchronized (this) {
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                // Matches the exact class only, so subclasses of cls are not finished.
                if (activity.getClass().equals(cls)) {
                    targets.add(activity);
                    iterator.remove();
                }
            }
        }
        for (Activity activity : targets) {
            // isFinishing skips activities that are already closing, so finish is not requested
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束全部 Activity
     */
    public void finishAllActivity() {
        List<Activity> targets;
        synchronized (this) {
            targets = new ArrayList<>(activityStack);
            activityStack.clear();
        }
        for (Activity activity : targets) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用
     */
    public void AppExit() {
        finishAllActivity();
    }
}
