/*
 * Returns the current display width in pixels from the context's resources, which
 * DrawLongPictureUtil uses as the drawing width.
 */
package com.priretia.base.longFigure;

import android.content.Context;

/**
 * 屏幕信息
 */
public class PhoneUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getPhoneWid(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
