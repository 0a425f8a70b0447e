/*
 * Shows one product image per URL string in the horizontal strip that MyOrderAdapter builds for
 * orders with several goods.
 */
package com.priretia.user.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.user.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class MyOrderImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public MyOrderImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        QMUIRadiusImageView2 mImageView = helper.getView(R.id.iv_item_my_order_image);
        // The goods placeholder drawable is shown while loading and again when a load fails, so
        // the cell never stays blank.
        Glide.with(mContext)
                .load(item)
                .apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods))
                .into(mImageView);
    }
}
