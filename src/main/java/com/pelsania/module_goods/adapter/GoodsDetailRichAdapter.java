/*
 * Binds each Set item in the goods detail rich list to a row with its title and its text.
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

public class GoodsDetailRichAdapter extends BaseQuickAdapter<Set, BaseViewHolder> {

    public GoodsDetailRichAdapter(int layoutResId, @Nullable List<Set> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Set set) {
        // A null item leaves both views unchanged. Otherwise each field goes through
        // StringUtils.getString before it is set.
        if (set != null) {
            holder.setText(R.id.tv_title_rich_goods_detail, StringUtils.getString(set.getTitle()));
            holder.setText(R.id.tv_text_rich_goods_detail, StringUtils.getString(set.getText()));
        }
    }
}
