// Stand-in for QMUI (com.qmuiteam.qmui): a plain vertical block used as the top area of QMUIContinuousNestedScrollLayout.
package com.qmuiteam.qmui.nestedScroll;

import android.content.Context;
import android.widget.LinearLayout;

public class QMUIContinuousNestedTopLinearLayout extends LinearLayout {
    public QMUIContinuousNestedTopLinearLayout(Context context) {
        super(context);
    }
}
