/*
 * Shows store profile entries as rows, each Set giving a title and a body text that pass through
 * StringUtils.getString before display.
 */
package com.pelsania.module_goods.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelsania.module_goods.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Set;
import com.priretia.base.utils.StringUtils;

import java.util.List;

public class StoreArchivesAdapter extends BaseQuickAdapter<Set, BaseViewHolder> {
    public StoreArchivesAdapter(int layoutResId, @Nullable List<Set> data) {
        super(layoutResId, data);
    }

    /**
     * Each bind overwrites both text views, so a recycled row never keeps the previous entry's
     * title or text.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Set item) {
        helper.setText(R.id.tv_title_store_archives, StringUtils.getString(item.getTitle()));
        helper.setText(R.id.tv_text_store_archives, StringUtils.getString(item.getText()));
    }
}
