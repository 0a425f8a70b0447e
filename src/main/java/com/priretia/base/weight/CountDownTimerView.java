/*
 * A horizontal row of three two-digit boxes separated by colons, driven by a count of remaining
 * seconds. setTime stores the total and redraws. start schedules mTick on a main-looper Handler,
 * and each tick subtracts one second, redraws and reschedules itself until the count reaches zero.
 * mRunning stops start from posting a second chain of ticks, and detaching from the window removes
 * any pending tick.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 时:分:秒 倒计时控件，start 后每秒减一，到 00:00:00 停止
 */
public class CountDownTimerView extends LinearLayout {

    private TextView mHourTV;
    private TextView mMinuteTV;
    private TextView mSecondTV;
    private long mRemainSeconds;
    private boolean mRunning;
    /**
     * A main-looper handler, so ticks and view updates run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // This guard keeps the counter from going negative if a tick runs when it is already
            // zero.
            if (mRemainSeconds > 0) {
                mRemainSeconds--;
                updateView();
            }
            if (mRemainSeconds > 0) {
                // Each tick posts only the next one, so exactly one tick is pending while the
                // timer runs.
                mHandler.postDelayed(this, 1000);
            } else {
                // Cleared at zero so a later setTime and start can run again.
                mRunning = false;
            }
        }
    };

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mHourTV = createNumberView(context);
        mMinuteTV = createNumberView(context);
        mSecondTV = createNumberView(context);
        addView(mHourTV);
        addView(createColonView(context));
        addView(mMinuteTV);
        addView(createColonView(context));
        addView(mSecondTV);
        updateView();
    }

    private TextView createNumberView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(3), dp(1), dp(3), dp(1));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF333333);
        background.setCornerRadius(dp(2));
        textView.setBackground(background);
        return textView;
    }

    private TextView createColonView(Context context) {
        TextView textView = new TextView(context);
        textView.setText(":");
        textView.setTextColor(0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(dp(2), 0, dp(2), 0);
        return textView;
    }

    /**
     * 设置剩余时间，负数按0计
     */
    public void setTime(int hour, int minute, int second) {
        // Long arithmetic avoids int overflow for large hour values. For example, 1, 30 and 5 give
        // 5405 seconds, shown as 01:30:05.
        mRemainSeconds = Math.max(0L, hour * 3600L + minute * 60L + second);
        updateView();
    }

    /**
     * 开始倒计时；已在计时中时不重复开始
     */
    public void start() {
        // There is nothing to count down from zero, and a second chain of ticks would make the
        // clock run twice as fast.
        if (mRunning || mRemainSeconds <= 0) {
            return;
        }
        mRunning = true;
        // The first tick comes one second later, so the starting value stays on screen for a full
        // second.
        mHandler.postDelayed(mTick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the tick stops callbacks to a detached view. The remaining seconds stay where
        // they stopped, and a later start resumes from there.
        mHandler.removeCallbacks(mTick);
        mRunning = false;
    }

    private void updateView() {
        // %02d pads to at least two digits, and hours above 99 simply widen: 360000 seconds shows
        // 100.
        mHourTV.setText(String.format(Locale.CHINA, "%02d", mRemainSeconds / 3600));
        mMinuteTV.setText(String.format(Locale.CHINA, "%02d", mRemainSeconds % 3600 / 60));
        mSecondTV.setText(String.format(Locale.CHINA, "%02d", mRemainSeconds % 60));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
