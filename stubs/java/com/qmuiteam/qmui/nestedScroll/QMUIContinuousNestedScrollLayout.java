// Stand-in for QMUI (com.qmuiteam.qmui): a top area and a bottom RecyclerView that scroll as one surface (top inner scroll, then the top area moving away, then the bottom list).
package com.qmuiteam.qmui.nestedScroll;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class QMUIContinuousNestedScrollLayout extends CoordinatorLayout {

    public interface OnScrollListener {
        void onScroll(int topCurrent, int topRange, int offsetCurrent, int offsetRange, int bottomCurrent, int bottomRange);

        void onScrollStateChange(int newScrollState, boolean fromTopBehavior);
    }

    private final List<OnScrollListener> mListeners = new ArrayList<>();
    private View mTopAreaView;
    private View mBottomAreaView;
    /** How far the top area has moved up, 0..its height. */
    private int mOffset;

    private final RecyclerView.OnScrollListener mTopScrollWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            dispatchScrollState(newState, true);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            dispatchScroll();
        }
    };

    private final RecyclerView.OnScrollListener mBottomScrollWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            dispatchScrollState(newState, false);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            dispatchScroll();
        }
    };

    public QMUIContinuousNestedScrollLayout(Context context) {
        super(context);
    }

    public QMUIContinuousNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike QMUI, whose layout requires a top view that implements its top-view interface and
     * attaches a QMUIContinuousNestedTopAreaBehavior to it, this stub adds any view with
     * layoutParams as given, so a top-area behavior takes part only if the caller has set one
     * there.
     */
    public void setTopAreaView(View topView, CoordinatorLayout.LayoutParams layoutParams) {
        RecyclerView old = getTopScrollable();
        if (old != null) {
            old.removeOnScrollListener(mTopScrollWatcher);
        }
        if (mTopAreaView != null) {
            removeView(mTopAreaView);
        }
        mTopAreaView = topView;
        addView(topView, layoutParams);
        RecyclerView inner = getTopScrollable();
        if (inner != null) {
            inner.addOnScrollListener(mTopScrollWatcher);
        }
        applyOffset();
    }

    /**
     * Any view is added here too, with no behavior set; QMUI requires its bottom-view interface
     * and attaches a QMUIContinuousNestedBottomAreaBehavior itself.
     */
    public void setBottomAreaView(View bottomView, CoordinatorLayout.LayoutParams layoutParams) {
        if (mBottomAreaView instanceof RecyclerView) {
            ((RecyclerView) mBottomAreaView).removeOnScrollListener(mBottomScrollWatcher);
        }
        if (mBottomAreaView != null) {
            removeView(mBottomAreaView);
        }
        mBottomAreaView = bottomView;
        addView(bottomView, layoutParams);
        if (bottomView instanceof RecyclerView) {
            ((RecyclerView) bottomView).addOnScrollListener(mBottomScrollWatcher);
        }
        applyOffset();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void scrollToTop() {
        RecyclerView bottom = getBottomScrollable();
        if (bottom != null) {
            bottom.stopScroll();
            bottom.scrollToPosition(0);
        }
        RecyclerView top = getTopScrollable();
        if (top != null) {
            top.stopScroll();
            top.scrollToPosition(0);
        }
        mOffset = 0;
        applyOffset();
        dispatchScroll();
    }

    View getTopAreaView() {
        return mTopAreaView;
    }

    /** The scrolling view inside the top area, if it has one. */
    RecyclerView getTopScrollable() {
        if (mTopAreaView instanceof RecyclerView) {
            return (RecyclerView) mTopAreaView;
        }
        if (mTopAreaView instanceof QMUIContinuousNestedTopDelegateLayout) {
            View delegate = ((QMUIContinuousNestedTopDelegateLayout) mTopAreaView).getDelegateView();
            if (delegate instanceof RecyclerView) {
                return (RecyclerView) delegate;
            }
        }
        return null;
    }

    private RecyclerView getBottomScrollable() {
        return mBottomAreaView instanceof RecyclerView ? (RecyclerView) mBottomAreaView : null;
    }

    private int getOffsetRange() {
        return mTopAreaView == null ? 0 : mTopAreaView.getHeight();
    }

    /** Scrolls the whole surface; dy &gt; 0 moves the content up. Returns the distance consumed. */
    int scrollSurfaceBy(int dy) {
        int used;
        if (dy > 0) {
            used = scrollInner(getTopScrollable(), dy);
            used += scrollOffset(dy - used);
            used += scrollInner(getBottomScrollable(), dy - used);
        } else {
            used = scrollInner(getBottomScrollable(), dy);
            used += scrollOffset(dy - used);
            used += scrollInner(getTopScrollable(), dy - used);
        }
        return used;
    }

    private int scrollInner(RecyclerView view, int dy) {
        if (view == null || dy == 0) {
            return 0;
        }
        int before = view.computeVerticalScrollOffset();
        view.scrollBy(0, dy);
        return view.computeVerticalScrollOffset() - before;
    }

    private int scrollOffset(int dy) {
        if (dy == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(getOffsetRange(), mOffset + dy));
        int used = target - mOffset;
        if (used != 0) {
            mOffset = target;
            applyOffset();
            dispatchScroll();
        }
        return used;
    }

    private void applyOffset() {
        if (mTopAreaView != null) {
            mTopAreaView.setTranslationY(-mOffset);
        }
        if (mBottomAreaView != null) {
            mBottomAreaView.setTranslationY(-mOffset);
        }
    }

    private boolean isInTopArea(View view) {
        while (view != null && view != this) {
            if (view == mTopAreaView) {
                return true;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        boolean handled = super.onStartNestedScroll(child, target, axes, type);
        return handled || (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Stages before the target's own scroll: scrolling up from the bottom list first moves the
        // top area away; scrolling down from the top area first brings the top area back.
        int used = 0;
        boolean fromTop = isInTopArea(target);
        if (dy > 0 && !fromTop) {
            used = scrollInner(getTopScrollable(), dy);
            used += scrollOffset(dy - used);
        } else if (dy < 0 && fromTop) {
            used = scrollInner(getBottomScrollable(), dy);
            used += scrollOffset(dy - used);
        }
        consumed[0] = 0;
        consumed[1] = used;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // What the target could not scroll goes on to the stages after it.
        int left = dyUnconsumed;
        boolean fromTop = isInTopArea(target);
        if (left > 0 && fromTop) {
            left -= scrollOffset(left);
            scrollInner(getBottomScrollable(), left);
        } else if (left < 0 && !fromTop) {
            left -= scrollOffset(left);
            scrollInner(getTopScrollable(), left);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        RecyclerView top = getTopScrollable();
        RecyclerView bottom = getBottomScrollable();
        if (direction < 0) {
            return mOffset > 0 || (top != null && top.canScrollVertically(-1))
                    || (bottom != null && bottom.canScrollVertically(-1));
        }
        return mOffset < getOffsetRange() || (top != null && top.canScrollVertically(1))
                || (bottom != null && bottom.canScrollVertically(1));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mOffset > getOffsetRange()) {
            mOffset = getOffsetRange();
            applyOffset();
            dispatchScroll();
        }
    }

    void dispatchScrollState(int newScrollState, boolean fromTopBehavior) {
        for (OnScrollListener listener : new ArrayList<>(mListeners)) {
            listener.onScrollStateChange(newScrollState, fromTopBehavior);
        }
    }

    private void dispatchScroll() {
        RecyclerView top = getTopScrollable();
        RecyclerView bottom = getBottomScrollable();
        int topCurrent = top == null ? 0 : top.computeVerticalScrollOffset();
        int topRange = top == null ? 0
                : Math.max(0, top.computeVerticalScrollRange() - top.computeVerticalScrollExtent());
        int bottomCurrent = bottom == null ? 0 : bottom.computeVerticalScrollOffset();
        int bottomRange = bottom == null ? 0
                : Math.max(0, bottom.computeVerticalScrollRange() - bottom.computeVerticalScrollExtent());
        for (OnScrollListener listener : new ArrayList<>(mListeners)) {
            listener.onScroll(topCurrent, topRange, mOffset, getOffsetRange(), bottomCurrent, bottomRange);
        }
    }
}
