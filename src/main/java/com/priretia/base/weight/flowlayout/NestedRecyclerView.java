/*
 * Measures a RecyclerView that can sit inside another scrolling parent. Width follows an exact
 * spec, or else the screen width. Height follows an exact spec, or else the layout manager's total
 * content height plus vertical padding.
 */
package com.priretia.base.weight.flowlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class NestedRecyclerView extends RecyclerView {


    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The attached layout manager must be a FlowLayoutManager, because its getTotalHeight
        // supplies the wrapped height.
        FlowLayoutManager layoutManager = (FlowLayoutManager) getLayoutManager();
        int exactlySpec = View.MeasureSpec.EXACTLY;
        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        int width = widthMode == exactlySpec ? widthSize : getContext().getResources().getDisplayMetrics().widthPixels; // 宽度使用xml的设置
        // Non-exact modes such as wrap_content take the computed height: 300 from the manager plus
        // 10 top and 10 bottom padding gives 320.
        int height = heightMode == exactlySpec ? heightSize : layoutManager.getTotalHeight() + getPaddingTop() + getPaddingBottom();  // 高度使用计算的高度
        setMeasuredDimension(width, height);
    }
}
