// Stand-in for QMUI (com.qmuiteam.qmui): image view that the real library draws with rounded corners; here a plain ImageView.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class QMUIRadiusImageView2 extends AppCompatImageView {
    public QMUIRadiusImageView2(Context context) {
        super(context);
    }

    public QMUIRadiusImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
