// Stand-in for QMUI (com.qmuiteam.qmui): a RecyclerView scrolling as the bottom part of QMUIContinuousNestedScrollLayout.
package com.qmuiteam.qmui.nestedScroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class QMUIContinuousNestedBottomRecyclerView extends RecyclerView {
    public QMUIContinuousNestedBottomRecyclerView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }
}
