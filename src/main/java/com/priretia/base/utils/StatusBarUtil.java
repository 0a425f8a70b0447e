/*
 * Returns the status bar height in pixels by reading the platform's status_bar_height dimension,
 * or 25dp through DpUtil.dip2px when it is missing.
 */
package com.priretia.base.utils;

import android.content.Context;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * 系统状态栏高度（px），取不到时按25dp计
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which leads to the fallback.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return DpUtil.dip2px(context, 25);
    }
}
