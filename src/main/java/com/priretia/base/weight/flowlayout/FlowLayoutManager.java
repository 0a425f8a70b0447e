/*
 * A RecyclerView layout manager that places items left to right and wraps to a new line when the
 * next item would pass the width inside the padding. When the lines are taller than the visible
 * area it scrolls vertically. onLayoutChildren binds, measures and positions every item in one
 * pass; scrolling only shifts the attached views and recycles nothing. mTotalHeight and
 * mVerticalOffset link the two: layout clamps the offset to the new content, and scrolling moves
 * the children by the amount it consumed.
 */
package com.priretia.base.weight.flowlayout;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子项从左到右排列，一行放不下时换行。内容超出高度时可竖向滚动。
 * getTotalHeight 为全部行的高度（不含 RecyclerView 的内边距），在布局后可用
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * The sum of all line heights, 0 with no items; canScrollVertically and the offset clamps
     * depend on it.
     */
    private int mTotalHeight;
    /**
     * Pixels scrolled from the top, always kept between 0 and max(0, mTotalHeight minus the
     * visible height).
     */
    private int mVerticalOffset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // RecyclerView then measures itself by running this layout, so a wrap_content height grows
        // with the lines.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All attached views are scrapped first, so every pass re-adds the full item set and
        // nothing is duplicated.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            mTotalHeight = 0;
            mVerticalOffset = 0;
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getScreenWidth();
        int maxLineWidth = width - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = 0;
        // Positions are collected before any view is placed, because the offset clamp needs the
        // total height, which is known only after every item has been measured.
        int[] tops = new int[getItemCount()];
        int[] lefts = new int[getItemCount()];
        View[] views = new View[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int itemWidth = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int itemHeight = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            // The lineWidth > 0 test always puts the first item of a line in place, even one wider
            // than the line. With a 300px line and widths 120, 120 and 100, the third item would
            // reach 340, so it starts a new line.
            if (lineWidth > 0 && lineWidth + itemWidth > maxLineWidth) {
                // A new line starts below the tallest item of the line just finished.
                top += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            views[i] = view;
            lefts[i] = getPaddingLeft() + lineWidth;
            tops[i] = getPaddingTop() + top;
            lineWidth += itemWidth;
            lineHeight = Math.max(lineHeight, itemHeight);
        }
        // The last line is never closed inside the loop, so its height is added here.
        mTotalHeight = top + lineHeight;
        // If the data shrank, the offset is pulled back to the new end. If the content fits, the
        // inner min goes negative and the outer max makes it 0.
        mVerticalOffset = Math.max(0, Math.min(mVerticalOffset, mTotalHeight - getVerticalSpace()));
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int itemWidth = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int itemHeight = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            // Items are shifted up by the current offset, so a relayout keeps the scroll position
            // instead of jumping back to the top.
            layoutDecoratedWithMargins(view, lefts[i], tops[i] - mVerticalOffset,
                    lefts[i] + itemWidth, tops[i] - mVerticalOffset + itemHeight);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return mTotalHeight > getVerticalSpace();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mTotalHeight - getVerticalSpace());
        // With 1000px of content and 600px visible, the limit is 400. At offset 350 a dy of 100
        // reaches 400 and consumes 50, and RecyclerView learns from that return value how far the
        // list actually moved.
        int target = Math.max(0, Math.min(mVerticalOffset + dy, maxOffset));
        int consumed = target - mVerticalOffset;
        mVerticalOffset = target;
        // Children move opposite to the finger's scroll delta, by exactly the consumed amount, so
        // their positions stay in step with mVerticalOffset.
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    /**
     * 全部行的总高度
     */
    public int getTotalHeight() {
        return mTotalHeight;
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * 宽度未定（UNSPECIFIED）时按屏幕宽度换行
     */
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
