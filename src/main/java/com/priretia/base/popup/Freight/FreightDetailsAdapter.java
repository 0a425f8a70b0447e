/*
 * Binds each TradeItem to one rounded image cell by loading the item's picture with Glide. The
 * picture string passes through StringUtils.getString before loading. The same goods placeholder
 * drawable is shown while the image loads and when loading fails. The caller chooses the item
 * layout.
 */
package com.priretia.base.popup.Freight;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.R;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.utils.StringUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class FreightDetailsAdapter extends BaseQuickAdapter<TradeItem, BaseViewHolder> {


    public FreightDetailsAdapter(int layoutResId, @Nullable List<TradeItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TradeItem item) {
        QMUIRadiusImageView2 image = helper.getView(R.id.iv_image_item_freight_details);
        // mContext is the context BaseQuickAdapter keeps for the RecyclerView, so the Glide
        // request is scoped to that context rather than to the application.
        Glide.with(mContext)
                .load(StringUtils.getString(item.getPic()))
                .apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods))
                .into(image);
    }
}
