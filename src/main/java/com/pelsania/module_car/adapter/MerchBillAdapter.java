/*
 * Binds shipment entries to rows showing item name, spec, quantity and product image. The image is
 * loaded with Glide, using the same placeholder while loading and when loading fails.
 */
package com.pelsania.module_car.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelsania.module_car.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Shipping;
import com.priretia.base.utils.StringUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class MerchBillAdapter extends BaseQuickAdapter<Shipping, BaseViewHolder> {

    public MerchBillAdapter(int layoutResId, @Nullable List<Shipping> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Shipping item) {
        // A null entry leaves the recycled row showing its previous content.
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_goods_name_item_merchbill, StringUtils.getString(item.getItemName()));
        helper.setText(R.id.tv_model_item_merchbill, StringUtils.getString(item.getSpecDetails()));
        // The quantity gets an "x" prefix, so 3 shows as "x3".
        helper.setText(R.id.tv_num_item_merchbill, "x" + item.getItemNum());

        QMUIRadiusImageView2 iv = (QMUIRadiusImageView2) helper.getView(R.id.iv_goods_item_merchbill);
        // Loading into the view through Glide replaces any pending request on that recycled view,
        // so an older image cannot land in the wrong row.
        Glide.with(mContext).load(item.getPic())
                .apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods))
                .into(iv);
    }
}
