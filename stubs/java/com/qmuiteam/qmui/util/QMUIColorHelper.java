// Stand-in for QMUI (com.qmuiteam.qmui): colour helper.
package com.qmuiteam.qmui.util;

public class QMUIColorHelper {
    /** The colour with its alpha replaced by {@code alpha} (0..1). */
    public static int setColorAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (color & 0x00ffffff) | (a << 24);
    }
}
