/*
 * Shows each search keyword as one row by writing the string into tv_search_item. The caller
 * passes in the row layout, which must contain that view.
 */
package com.priretia.home.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.home.R;

import java.util.List;

/**
 * 搜索记录
 */
public class SearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search_item, item);
    }
}
