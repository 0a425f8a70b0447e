/*
 * Shows store qualification sections, where each Set row gets its title and a nested image list.
 * Each bind builds a new StoreQualiImageAdapter from item.getList() and attaches it to the row's
 * RecyclerView, replacing the adapter a recycled row held.
 */
package com.pelsania.module_goods.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.pelsania.module_goods.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Set;

import java.util.List;

public class StoreQualiAdapter extends BaseQuickAdapter<Set, BaseViewHolder> {
    public StoreQualiAdapter(int layoutResId, @Nullable List<Set> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Set item) {
        helper.setText(R.id.tv_title_item_store_quali, item.getTitle());

        RecyclerView recyclerView = helper.getView(R.id.rv_image_item_store_quali);

        // A fresh adapter on every bind keeps a recycled row from showing another section's
        // images.
        StoreQualiImageAdapter storeQualiImageAdapter = new StoreQualiImageAdapter(R.layout.item_store_quali_image, item.getList());

        recyclerView.setAdapter(storeQualiImageAdapter);
    }
}
