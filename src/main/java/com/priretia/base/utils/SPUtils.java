/*
 * Keeps one cached wrapper per preferences name, each holding the SharedPreferences opened from
 * the context stored by init. init must run before getInstance, which otherwise throws.
 * getInstance creates wrappers lazily under a lock on SP_MAP. Writes use apply, so the value is
 * visible in memory at once and written to disk in the background.
 */
package com.priretia.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 工具类，使用前须在 Application 中调用 init(Context)
 */
public class SPUtils {

    private static Context sContext;
    private static final Map<String, SPUtils> SP_MAP = new HashMap<>();
    private final SharedPreferences mSp;

    private SPUtils(String spName) {
        mSp = sContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is stored so no Activity is held in a static field; the given
        // context is the fallback when it is null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (SP_MAP) {
            // The cache is cleared so wrappers built against an earlier context are not reused.
            SP_MAP.clear();
        }
    }

    public static SPUtils getInstance(String spName) {
        if (sContext == null) {
            throw new IllegalStateException("SPUtils.init(Context) must be called first");
        }
        // The lock keeps two threads from creating separate wrappers for the same name.
        synchronized (SP_MAP) {
            SPUtils spUtils = SP_MAP.get(spName);
            if (spUtils == null) {
                spUtils = new SPUtils(spName);
                SP_MAP.put(spName, spUtils);
            }
            return spUtils;
        }
    }

    public void put(String key, String value) {
        // apply returns without waiting for the disk write; reads in this process already see the
        // new value.
        mSp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    /**
     * 不存在时返回空字符串
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }
}
