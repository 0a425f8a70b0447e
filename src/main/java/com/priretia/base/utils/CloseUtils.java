/*
 * Clears WebView data: web storage, cookies, and leftover cache folders and databases under the
 * application context.
 */
package com.priretia.base.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import java.io.File;

/**
 * 退出网页时的清理
 */
public class CloseUtils {

    /**
     * 清除 WebView 的缓存、本地存储与 Cookie，使用 ToastUtils.init 设置的应用上下文
     */
    public static void clearWebCache() {
        Context context = ToastUtils.getAppContext();
        try {
            WebStorage.getInstance().deleteAllData();
            CookieManager cookieManager = CookieManager.getInstance();
            // Runs without a completion callback; flush then persists the cookie store.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } catch (RuntimeException e) {
            // 没有可用的 WebView 实现时只清理文件
            e.printStackTrace();
        }
        deleteFiles(new File(context.getCacheDir(), "webviewCache"));
        deleteFiles(new File(context.getCacheDir(), "org.chromium.android_webview"));
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    private static void deleteFiles(File file) {
        if (!file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // returns null on an I/O error, and then the children are skipped.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFiles(child);
                }
            }
        }
        // The result is ignored, so a file that cannot be deleted stays without any error.
        file.delete();
    }
}
