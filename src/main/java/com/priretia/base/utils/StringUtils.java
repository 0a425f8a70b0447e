/*
 * Null-tolerant string helpers: an emptiness check, a null-to-empty conversion, null-safe
 * equality, joining, sizing part of a text, and copying to the clipboard. getString is the shared
 * step that the other helpers use to turn null into an empty string before working on it.
 * copyToClipboard takes its context from ToastUtils, so ToastUtils.init must have run before it is
 * called.
 */
package com.priretia.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或长度为0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 转为空字符串
     */
    public static String getString(String str) {
        return str == null ? "" : str;
    }

    public static boolean equals(String a, String b) {
        // Two nulls count as equal, and a null never equals a non-null.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 用分隔符拼接，null 元素按空字符串处理
     */
    public static String join(List<String> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            // The separator goes only between elements, so [a, null, b] joined with "," gives
            // "a,,b".
            builder.append(getString(list.get(i)));
        }
        return builder.toString();
    }

    /**
     * [start, end) 区间的文字设置为 size（dp）大小
     */
    public static SpannableString stringSpanSize(String str, int start, int end, int size) {
        SpannableString spannableString = new SpannableString(getString(str));
        int length = spannableString.length();
        // Both bounds are clamped into [0, length], and to is never below from. For "abcdef",
        // start 4 and end 10 give a span over 4..6, while start 8 gives from = to = 6, so no span
        // is set.
        int from = Math.max(0, Math.min(start, length));
        int to = Math.max(from, Math.min(end, length));
        if (to > from) {
            // The true flag makes size a dp value rather than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(size, true), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 复制到剪切板，使用 ToastUtils.init 设置的应用上下文
     */
    public static void copyToClipboard(String text) {
        // Throws IllegalStateException if ToastUtils.init has not run.
        Context context = ToastUtils.getAppContext();
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", getString(text)));
        }
    }
}
