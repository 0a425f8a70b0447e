/*
 * Lists freight template lines, writing each String item as-is into the row's single text view.
 */
package com.pelsania.module_goods.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelsania.module_goods.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StoreFreightTempAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public StoreFreightTempAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The item is set directly, without the StringUtils.getString wrapping the other adapters
        // use.
        helper.setText(R.id.tv_text_item_store_freight_temp, item);
    }
}
