// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter.layoutmanger): grid where group headers/footers take the full width and each child one cell.
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {
    private final GroupedRecyclerViewAdapter mAdapter;

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        mAdapter = adapter;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAdapter.getItemViewType(position);
                if (type == GroupedRecyclerViewAdapter.TYPE_HEADER || type == GroupedRecyclerViewAdapter.TYPE_FOOTER) {
                    return getSpanCount();
                }
                // Every child takes one cell here. The library instead asks an overridable
                // getChildSpanSize(groupPosition, childPosition), whose default is 1.
                return 1;
            }
        });
    }
}
