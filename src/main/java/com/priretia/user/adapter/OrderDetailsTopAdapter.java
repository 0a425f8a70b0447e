/*
 * Binds an order's goods grouped into sections: header entries show the supplier's store name, and
 * item entries show one TradeItem's name, spec, quantity, gift tag, unit price and image.
 * BaseSectionQuickAdapter sends each entry to convertHead or convert and inflates sectionHeadResId
 * or layoutResId to match.
 */
package com.priretia.user.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Supplier;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.bean.TradeSection;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class OrderDetailsTopAdapter extends BaseSectionQuickAdapter<TradeSection, BaseViewHolder> {

    public OrderDetailsTopAdapter(int layoutResId, int sectionHeadResId, List<TradeSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TradeSection item) {
        Supplier supplier = item.getSupplier();
        // With no supplier, a recycled header keeps the store name from its previous binding.
        if (supplier != null) {
            helper.setText(R.id.tv_store_name_item_order_detail, supplier.getStoreName());
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, TradeSection item) {
        // For non-header entries the TradeItem is carried in the section's t field, and a null one
        // leaves the row unbound.
        TradeItem mData = item.t;
        if (mData == null) {
            return;
        }
        helper.setText(R.id.tv_goods_name_item_order_detail, StringUtils.getString(mData.getSkuName()));
        helper.setText(R.id.tv_model_item_order_detail, StringUtils.getString(mData.getSpecDetails()));
        // Appending "" makes the count a CharSequence; an int would be taken as a string resource
        // id.
        helper.setText(R.id.tv_num_item_order_detail, mData.getNum() + "");
        helper.setGone(R.id.iv_gift_item_order_detail, mData.isFullGift());

        // Full gifts show 0, marketing type 6 shows getPrice, and every other item shows
        // getLevelPrice; a non-gift with type 2 and level price 9.9 shows 9.9.
        double tempPrice = mData.isFullGift() ? 0 : (mData.getMarketingType()==6?mData.getPrice(): mData.getLevelPrice());
        helper.setText(R.id.tv_price_item_order_detail, PriceUtils.decimalCartPrice(tempPrice
                , DpUtil.dip2px(mContext, 15)));


        QMUIRadiusImageView2 goodsImageView = helper.getView(R.id.iv_goods_item_order_detail);

        Glide.with(mContext)
                .load(mData.getPic())
                .apply(new RequestOptions().error(R.drawable.icon_placeholder_goods).placeholder(R.drawable.icon_placeholder_goods))
                .into(goodsImageView);

    }

}
