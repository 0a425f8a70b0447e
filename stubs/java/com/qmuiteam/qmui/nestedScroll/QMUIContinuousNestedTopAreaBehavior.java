// Stand-in for QMUI (com.qmuiteam.qmui): measures the top area at full height and turns vertical drags on a non-scrolling top area into scrolling of the whole surface.
package com.qmuiteam.qmui.nestedScroll;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class QMUIContinuousNestedTopAreaBehavior extends CoordinatorLayout.Behavior<View> {
    private final int mTouchSlop;
    private boolean mTracking;
    private boolean mDragging;
    private float mDownY;
    private float mLastY;

    public QMUIContinuousNestedTopAreaBehavior(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (child.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The top area may be taller than the layout; it scrolls away as a whole.
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightUsed);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
        return handleTouch(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
        return handleTouch(parent, child, ev);
    }

    private boolean handleTouch(CoordinatorLayout parent, View child, MotionEvent ev) {
        if (!(parent instanceof QMUIContinuousNestedScrollLayout)) {
            return false;
        }
        QMUIContinuousNestedScrollLayout layout = (QMUIContinuousNestedScrollLayout) parent;
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownY = mLastY = y;
                // A scrolling top area (a delegate with a recycler) scrolls through nested scrolling instead.
                mTracking = layout.getTopScrollable() == null
                        && parent.isPointInChildBounds(child, (int) ev.getX(), (int) y);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    return false;
                }
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = y;
                    layout.dispatchScrollState(RecyclerView.SCROLL_STATE_DRAGGING, true);
                }
                if (mDragging) {
                    int dy = (int) (mLastY - y);
                    if (dy != 0) {
                        mLastY -= dy;
                        layout.scrollSurfaceBy(dy);
                    }
                }
                return mDragging;
            // Release ends the drag with no fling; QMUI's top-area behavior goes on scrolling the
            // surface at the release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = mDragging;
                mTracking = false;
                mDragging = false;
                if (wasDragging) {
                    layout.dispatchScrollState(RecyclerView.SCROLL_STATE_IDLE, true);
                }
                return wasDragging;
            default:
                return mDragging;
        }
    }
}
