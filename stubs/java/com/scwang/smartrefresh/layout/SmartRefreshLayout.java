// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): pull down to refresh, pull up (or scroll a list to its end) to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final FrameLayout mHeaderView;
    private final FrameLayout mFooterView;
    private View mContentView;
    private RecyclerView mScrollTarget;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mNoMoreData;
    private int mState = STATE_NONE;
    private float mSpinner;

    private float mDownY;
    private boolean mDragging;
    private boolean mPullingDown;

    private final Runnable mFinishRefresh = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };
    private final Runnable mFinishLoadMore = new Runnable() {
        @Override
        public void run() {
            finishLoadMore();
        }
    };

    private final RecyclerView.OnScrollListener mAutoLoadWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (50 * density);
        mHeaderView = createIndicator(context, mHeaderHeight, Gravity.TOP);
        mFooterView = createIndicator(context, mFooterHeight, Gravity.BOTTOM);
        addView(mHeaderView);
        addView(mFooterView);
        moveSpinner(0);
    }

    /**
     * A bare progress bar stands in for the header and footer views that SmartRefreshLayout draws.
     */
    private FrameLayout createIndicator(Context context, int height, int gravity) {
        FrameLayout indicator = new FrameLayout(context);
        indicator.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        ProgressBar progressBar = new ProgressBar(context);
        int size = height / 2;
        indicator.addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        indicator.setVisibility(GONE);
        return indicator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
        mHeaderView.bringToFront();
        mFooterView.bringToFront();
    }

    private void findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContentView = child;
                return;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView == null) {
            findContent();
        }
        if (mScrollTarget == null && mContentView != null) {
            mScrollTarget = findRecyclerView(mContentView);
            if (mScrollTarget != null) {
                mScrollTarget.addOnScrollListener(mAutoLoadWatcher);
            }
        }
    }

    private static RecyclerView findRecyclerView(View root) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView) {
                return (RecyclerView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    private boolean contentCanScroll(int direction) {
        return (mContentView != null && mContentView.canScrollVertically(direction))
                || (mScrollTarget != null && mScrollTarget.isShown() && mScrollTarget.canScrollVertically(direction));
    }

    private boolean canRefresh() {
        return mState == STATE_NONE && mEnableRefresh && mRefreshListener != null;
    }

    private boolean canLoadMore() {
        return mState == STATE_NONE && mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean handleTouch(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = y - mDownY;
                    if (dy > mTouchSlop && canRefresh() && !contentCanScroll(-1)) {
                        mDragging = true;
                        mPullingDown = true;
                        mDownY = y;
                    } else if (dy < -mTouchSlop && canLoadMore() && !contentCanScroll(1)) {
                        mDragging = true;
                        mPullingDown = false;
                        mDownY = y;
                    }
                }
                if (mDragging) {
                    // The spinner follows half the finger distance in a straight line with no cap;
                    // SmartRefreshLayout damps the pull more the further it goes and stops it at a
                    // maximum.
                    float spinner = (y - mDownY) * 0.5f;
                    moveSpinner(mPullingDown ? Math.max(0, spinner) : Math.min(0, spinner));
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                if (mPullingDown && mSpinner >= mHeaderHeight) {
                    startRefresh();
                } else if (!mPullingDown && -mSpinner >= mFooterHeight) {
                    startLoadMore();
                } else {
                    moveSpinner(0);
                }
                return true;
            default:
                return mDragging;
        }
    }

    /**
     * Positions are set at once; SmartRefreshLayout animates the header, footer and content to
     * each new spinner value, including the return to zero.
     */
    private void moveSpinner(float spinner) {
        mSpinner = spinner;
        mHeaderView.setVisibility(spinner > 0 || mState == STATE_REFRESHING ? VISIBLE : GONE);
        mFooterView.setVisibility(spinner < 0 || mState == STATE_LOADING ? VISIBLE : GONE);
        mHeaderView.setTranslationY(Math.max(0, spinner) - mHeaderHeight);
        mFooterView.setTranslationY(mFooterHeight + Math.min(0, spinner));
        if (mContentView != null) {
            mContentView.setTranslationY(spinner > 0 && !mEnableHeaderTranslationContent ? 0 : spinner);
        }
    }

    private void startRefresh() {
        mHandler.removeCallbacks(mFinishRefresh);
        mState = STATE_REFRESHING;
        // A new first page may have more data behind it again.
        mNoMoreData = false;
        moveSpinner(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mHandler.removeCallbacks(mFinishLoadMore);
        mState = STATE_LOADING;
        moveSpinner(-mFooterHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        return this;
    }

    /** Colours the header and footer with the first colour. */
    @Override
    public RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        // Only the first colour is used; SmartRefreshLayout also applies a second one as the
        // accent colour of the header and footer.
        if (primaryColorId != null && primaryColorId.length > 0) {
            int color = ContextCompat.getColor(getContext(), primaryColorId[0]);
            mHeaderView.setBackgroundColor(color);
            mFooterView.setBackgroundColor(color);
        }
        return this;
    }

    /** Starts a refresh on the next loop turn (so a listener set right after still gets onRefresh). */
    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (canRefresh()) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != STATE_NONE) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (canLoadMore()) {
                    startLoadMore();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header closes at once; SmartRefreshLayout keeps it up a little longer to show its
        // finished state before closing.
        mHandler.removeCallbacks(mFinishRefresh);
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            moveSpinner(0);
        }
        return this;
    }

    /** Ends the refresh after {@code delayed} ms unless it ends earlier. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        mHandler.removeCallbacks(mFinishRefresh);
        mHandler.postDelayed(mFinishRefresh, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mHandler.removeCallbacks(mFinishLoadMore);
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            moveSpinner(0);
        }
        return this;
    }

    /** Ends the load after {@code delayed} ms unless it ends earlier. */
    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        mHandler.removeCallbacks(mFinishLoadMore);
        mHandler.postDelayed(mFinishLoadMore, delayed);
        return this;
    }

    /** Ends the load and turns loading more off until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        // Here no more data only blocks loading more, and the footer hides; SmartRefreshLayout
        // instead keeps the footer showing its no-more-data state.
        finishLoadMore();
        mNoMoreData = true;
        return this;
    }

    /** Turns loading more off (true) or on again (false) without a refresh. */
    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }
}
