/*
 * Reports a single app_start custom event through StatService with the platform and the installed
 * version name. A static flag, guarded by the class lock, turns every later call into a no-op,
 * including calls made at the same time from other threads.
 */
package com.priretia.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * 腾讯移动分析（MTA）
 */
public class TencentMtaUtils {

    private static boolean sInitialized;

    /**
     * 开始统计：只在第一次调用时上报一次启动事件（app_start，带版本与平台）
     */
    public static synchronized void initMta(Context context) {
        if (sInitialized) {
            return;
        }
        // The flag is set before reporting, so a report that fails is never retried.
        sInitialized = true;
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Properties properties = new Properties();
        properties.setProperty("platform", "android");
        try {
            // A null versionName is stored as empty because Properties rejects null values. If the
            // package is not found, the version key is simply left out.
            properties.setProperty("version", StringUtils.getString(
                    appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        StatService.trackCustomKVEvent(appContext, "app_start", properties);
    }
}
