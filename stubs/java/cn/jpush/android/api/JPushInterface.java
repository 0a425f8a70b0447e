// Stand-in for the JPush push service (cn.jpush.android.api): no network or push registration; only the alias last set (or deleted) is kept, readable with getRecordedAlias().
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String sAlias;

    public static void init(Context context) {
    }

    /**
     * The real service asks for notification permission here; nothing to ask for without it.
     */
    public static void requestPermission(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    /**
     * The alias set by the last setAlias, or null after deleteAlias (or when none was set).
     */
    public static String getRecordedAlias() {
        return sAlias;
    }
}
