// Stand-in for QMUI (com.qmuiteam.qmui): lays the bottom area out right below the top area.
package com.qmuiteam.qmui.nestedScroll;

import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

public class QMUIContinuousNestedBottomAreaBehavior extends CoordinatorLayout.Behavior<View> {
    public QMUIContinuousNestedBottomAreaBehavior() {
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return parent instanceof QMUIContinuousNestedScrollLayout
                && dependency == ((QMUIContinuousNestedScrollLayout) parent).getTopAreaView();
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        if (parent instanceof QMUIContinuousNestedScrollLayout) {
            View top = ((QMUIContinuousNestedScrollLayout) parent).getTopAreaView();
            if (top != null) {
                child.offsetTopAndBottom(top.getBottom() - child.getTop());
            }
        }
        return true;
    }
}
