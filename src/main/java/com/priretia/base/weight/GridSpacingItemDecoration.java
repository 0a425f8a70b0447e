/*
 * An ItemDecoration that gives each RecyclerView item offsets based on its adapter position and
 * its column, position % spanCount. It splits horizontalSpacing across the columns so every cell
 * loses the same total width, and includeEdge decides whether the outer edges also get spacing.
 */
package com.priretia.base.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 处理网格间距的分隔线。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    //每一行 Grid 的数目
    private int spanCount;
    //水平间距
    private int horizontalSpacing;
    //垂直间距
    private int verticalSpacing;
    //是否包括边缘区域
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取当前 Item 的位置信息。 Item 是有序的。
        int position = parent.getChildAdapterPosition(view);
        // Deriving the column this way assumes each item fills one span and items fill the rows in
        // order.
        int column = position % spanCount; // item 所在列

        // Example with spanCount 3 and horizontalSpacing 30, includeEdge true: left and right come
        // out as 30/10, 20/20 and 10/30. Every cell loses 40, and each inner gap is 10+20 = 30.
        if (includeEdge) {
            /**
             * 包括边缘：按列号分配左右间距，使相邻两列的右、左间距之和等于 horizontalSpacing，
             * 且最左、最右边缘也保留完整间距。
             */
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;

            // The first row gets a top offset and every item gets a bottom offset. This puts
            // verticalSpacing above the first row, between rows and below the last row.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            /**
             * 不包括边缘：按列号分配左右间距，使相邻两列之间的间距之和等于 horizontalSpacing，
             * 最左、最右边缘不留间距。
             */
            outRect.left = column * horizontalSpacing / spanCount;
            // Example with spanCount 3 and horizontalSpacing 30, includeEdge false: left and right
            // come out as 0/20, 10/10 and 20/0. Every cell loses 20, and each inner gap is 20+10 =
            // 30.
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;

            // No bottom offset is set in this branch, so only the rows after the first get a top
            // offset and the last row sits flush.
            if (position >= spanCount) {
                //非第一行设置顶部间距
                outRect.top = verticalSpacing;
            }
        }
    }

}
