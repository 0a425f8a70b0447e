/*
 * Converts dp to pixels and reads the screen width, both from the display metrics of the given
 * context.
 */
package com.priretia.base.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DpUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
