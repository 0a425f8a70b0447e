/*
 * Clips everything this FrameLayout draws to a rounded rectangle the size of the view, including
 * its background, foreground and children. onSizeChanged rebuilds the clip path whenever the
 * bounds change. draw applies that path around the whole drawing pass, so the rounded shape
 * follows every resize.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * 四角为圆角（8dp）的 FrameLayout，子 View 与背景都按圆角裁剪
 */
public class RoundAngleFrameLayout extends FrameLayout {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is a fixed 8dp converted to pixels for this screen's density, so it is 16px
        // at density 2 and 24px at density 3.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // A ViewGroup that will not draw can have its draw pass skipped, and then the overridden
        // draw would never clip; this keeps draw being called.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        // Reset first, because addRoundRect appends to the path and the old bounds would otherwise
        // stay in the clip.
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        // Before the first size change the path is empty, so drawing goes ahead unclipped instead
        // of clipping everything away.
        if (!mPath.isEmpty()) {
            canvas.clipPath(mPath);
        }
        super.draw(canvas);
        // Restoring to the saved count keeps the clip from reaching whatever the parent draws
        // after this view.
        canvas.restoreToCount(save);
    }
}
