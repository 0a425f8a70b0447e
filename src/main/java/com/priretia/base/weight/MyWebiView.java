/*
 * A BridgeWebView that sorts each scroll change into bottom, top or middle and reports it to one
 * optional OnScrollChangeListener. Bottom means the scaled content height is within 1 px of the
 * visible height plus the scroll offset. Otherwise a scroll offset of zero means top, and every
 * other case is a plain scroll.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 监听webView滚动
 */

public class MyWebiView extends BridgeWebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    /**
     * 设置滑动接口
     */
    public interface OnScrollChangeListener {

        /**
         * Exactly one of these three methods runs per scroll change, and all receive the same four
         * values from onScrollChanged.
         */
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);

    }

    /**
     * Only the XML constructor exists, so instances come from layout inflation.
     */
    public MyWebiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //l:当前水平滑动的距离
        //t:当前竖直滑动的距离
        //oldl:前一次水平滑动的距离
        //oldt:前一次竖直滑动的距离
        //获取WebView内容的高度
        float height = getContentHeight() * getScale();
        // 获取WebView可视区域的高度
        int webViewHeight = getHeight();
        // The heights are computed before this check. With no listener set, the method returns
        // after the scroll handling done by super.
        if (mOnScrollChangeListener == null) {
            return;
        }
        // 临界值判断，内容底部与可视区域底部相差不足1时视为滑到底部
        if (Math.abs(height - (webViewHeight + getScrollY())) < 1.0f) {
            // Example: content 1000 × scale 2.0 = 2000, view height 800 and scrollY 1200 give
            // |2000 − 2000| = 0, which counts as the bottom. With scrollY 1199 the difference is
            // 1, which is not below 1, so it counts as a middle scroll.
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);

        } else if (getScrollY() == 0) {
            // The bottom test runs first, so content that exactly fits the view at scrollY 0
            // reports bottom rather than top. Shorter content at scrollY 0 reports top.
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);

        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);

        }
    }

    /**
     * 设置滑动监听
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        // Holds a single listener, so each call replaces the previous one. Setting null stops all
        // reports.
        mOnScrollChangeListener = listener;
    }
}
