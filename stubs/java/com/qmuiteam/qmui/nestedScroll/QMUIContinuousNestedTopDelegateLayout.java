// Stand-in for QMUI (com.qmuiteam.qmui): top area of QMUIContinuousNestedScrollLayout wrapping a scrolling delegate view.
package com.qmuiteam.qmui.nestedScroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QMUIContinuousNestedTopDelegateLayout extends FrameLayout {
    private View mDelegateView;

    public QMUIContinuousNestedTopDelegateLayout(Context context) {
        super(context);
    }

    /**
     * Takes any view and keeps no header or footer, unlike QMUI's delegate layout.
     */
    public void setDelegateView(View delegateView) {
        if (mDelegateView != null) {
            removeView(mDelegateView);
        }
        mDelegateView = delegateView;
        if (delegateView != null) {
            addView(delegateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    View getDelegateView() {
        return mDelegateView;
    }
}
