/*
 * Switches between the layout's own children and a loading overlay that is built on first use.
 * showState hides or shows every child other than the overlay, then raises the overlay. The
 * overlay is created on the first loading request and added as the last child at full size. Later
 * states only toggle its visibility and background.
 */
package com.priretia.base.statelayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面根布局，页面内容在 R.id.content_layout 中（即除状态视图外的子 View）。
 * 状态：{@link #CORE_STATE} 显示内容；{@link #LOADING_STATE} 显示加载视图
 */
public class StateLayout extends FrameLayout {

    public static final String CORE_STATE = "CoreState";
    public static final String LOADING_STATE = "loading_state";

    private View mLoadingView;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 切换状态；加载视图盖住内容时内容隐藏
     */
    public void showState(String state) {
        showState(state, false);
    }

    /**
     * 切换状态
     *
     * @param overContent 为 true 时加载视图浮在内容之上，内容仍可见（但不可点击）；否则只显示加载视图
     */
    public void showState(String state, boolean overContent) {
        if (CORE_STATE.equals(state)) {
            // Every child except the overlay is made visible, including any child a caller had set
            // to GONE.
            setContentVisibility(VISIBLE);
            if (mLoadingView != null) {
                mLoadingView.setVisibility(GONE);
            }
        } else if (LOADING_STATE.equals(state)) {
            View loadingView = getLoadingView();
            // INVISIBLE rather than GONE keeps the content's layout space, so the content does not
            // shift when it is shown again.
            setContentVisibility(overContent ? VISIBLE : INVISIBLE);
            // Transparent over visible content, white when the content is hidden.
            loadingView.setBackgroundColor(overContent ? Color.TRANSPARENT : Color.WHITE);
            loadingView.setVisibility(VISIBLE);
            // Keeps the overlay on top even if children were added after it was created.
            loadingView.bringToFront();
        }
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compared by reference so that only the overlay is exempt; before the overlay exists,
            // every child is touched.
            if (child != mLoadingView) {
                child.setVisibility(visibility);
            }
        }
    }

    /**
     * 加载视图：居中的半透明圆角框，内有进度圈与文字；拦截点击
     */
    private View getLoadingView() {
        if (mLoadingView == null) {
            Context context = getContext();
            FrameLayout loadingView = new FrameLayout(context);
            // Clickable so that the overlay consumes touches and the content under it cannot be
            // tapped.
            loadingView.setClickable(true);

            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int padding = dp(16);
            box.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            // Black with alpha 0x99 behind the spinner and the text.
            background.setColor(0x99000000);
            background.setCornerRadius(dp(8));
            box.setBackground(background);

            ProgressBar progressBar = new ProgressBar(context);
            box.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));

            TextView textView = new TextView(context);
            textView.setText("加载中...");
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(8);
            box.addView(textView, textParams);

            loadingView.addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Starts hidden; showState makes it visible after setting the content's visibility.
            loadingView.setVisibility(GONE);
            addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mLoadingView = loadingView;
        }
        return mLoadingView;
    }

    private int dp(float value) {
        // Converts with the display density and truncates: at density 2.75, dp(16) gives 44.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
