/*
 * Draws a bar with rounded ends: a background track across the whole view and a foreground bar
 * whose length is currentCount / maxCount times the width. onMeasure stores the width and height
 * that onDraw later reads. setCurrentCount caps the value and redraws, while the max and colour
 * setters only store values.
 */
package com.priretia.base.weight.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.priretia.base.utils.DpUtil;

/**
 * @Description: 限时秒杀视图进度条
 * @describe 使用方法：atmSeckillProgressView.setMaxCount(200);  然后，设置摸个时刻的值值atmSeckillProgressView.setCurrentCount(atmSeckillProgressView.getMaxCount() / totalCount * currentCount);
 **/
public class SeckillProgressView extends View {
    private Paint mPaint;
    private int mWidth, mHeight;
    private float maxCount;
    private float currentCount;
    /**
     * Both colours start at 0, which is transparent, so nothing shows until setMaxBgColor and
     * setCurrentBgColor are called.
     */
    private int maxBgColor, currentBgColor;

    public SeckillProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SeckillProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeckillProgressView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 给画笔设置抗锯齿
        // The corner radius is half the height using integer division, so both ends are
        // semicircles; a 45 px height gives a radius of 22.
        int r = mHeight/2;
        mPaint.setColor(maxBgColor);
        RectF maxRect = new RectF(0, 0, mWidth, mHeight); // RectF画出的是浮点型矩形
        canvas.drawRoundRect(maxRect, r, r, mPaint); // 画圆角矩形

        mPaint.setColor(currentBgColor);
        // With maxCount 200 and currentCount 50 on a 300 px wide view, frontLength is 0.25 and the
        // bar ends at 75 px.
        float frontLength=currentCount/maxCount;
        float currentLength = mWidth*frontLength; // currentLength是前景矩形的右侧位置
        RectF currentRect = new RectF(0, 0, currentLength, mHeight);
        canvas.drawRoundRect(currentRect, r, r, mPaint);
    }
    public void setMaxCount(float maxCount) {
        // Only stores the value; nothing is redrawn until setCurrentCount or another invalidation.
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float currentCount) {
        // Values above maxCount are capped, so setMaxCount should be called first; values below
        // zero are kept as given.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    public void setMaxBgColor(int maxBgColor) {
        this.maxBgColor = maxBgColor;
    }

    public void setCurrentBgColor(int currentBgColor) {
        this.currentBgColor = currentBgColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            mWidth = 0;
        }
        // A wrap or unspecified height falls back to 15 dp, and only an exact spec uses the given
        // size; an unspecified width becomes 0.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = DpUtil.dip2px(getContext(), 15); //单位为dp
        } else {
            mHeight = heightSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }
}
