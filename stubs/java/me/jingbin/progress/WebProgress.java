// Stand-in for WebProgress (me.jingbin.progress): a thin page-load progress bar drawn across the top of a web page.
package me.jingbin.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WebProgress extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setColor(Color.parseColor("#3F51B5"));
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Shows the bar from 0.
     */
    public void show() {
        mProgress = 0;
        setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * Progress 0..100 (clamped).
     */
    public void setProgress(int newProgress) {
        // Jumps straight to the value, while the library animates the bar toward it.
        mProgress = Math.max(0, Math.min(100, newProgress));
        invalidate();
    }

    /**
     * Fills the bar and hides it.
     */
    public void hide() {
        // Hides at once, while the library fades the bar out.
        mProgress = 100;
        setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
