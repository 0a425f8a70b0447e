// Stand-in for QMUI (com.qmuiteam.qmui): a RecyclerView scrolling as the top part of QMUIContinuousNestedScrollLayout.
package com.qmuiteam.qmui.nestedScroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class QMUIContinuousNestedTopRecyclerView extends RecyclerView {
    public QMUIContinuousNestedTopRecyclerView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }
}
