/*
 * Shows short toasts using the application context that init stores. showShort resolves that
 * context on the calling thread and then runs show on the main looper, posting through a shared
 * Handler when called from another thread. show keeps the last toast in a static field and cancels
 * it first, so a new message replaces the previous one instead of queueing behind it.
 */
package com.priretia.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具类，使用前须在 Application 中调用 init(Context)
 */
public class ToastUtils {

    private static Context sContext;
    private static Toast sToast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Storing the application context keeps no Activity in a static field.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Package-private so StringUtils can use the same context.
     */
    static Context getAppContext() {
        if (sContext == null) {
            throw new IllegalStateException("ToastUtils.init(Context) must be called first");
        }
        return sContext;
    }

    /**
     * 空文字不显示；可在任意线程调用
     */
    public static void showShort(final String text) {
        // Checked before getAppContext, so empty text returns quietly even before init.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        final Context context = getAppContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, text);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(context, text);
                }
            });
        }
    }

    private static void show(Context context, String text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
