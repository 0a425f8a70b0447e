/*
 * Shows tiered prices, one row per GoodsIntervalPrice, with the price text and the minimum
 * quantity from which that price applies.
 */
package com.pelsania.module_goods.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelsania.module_goods.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.GoodsIntervalPrice;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.PriceUtils;

import java.util.List;

public class IntervalPricesAdapter extends BaseQuickAdapter<GoodsIntervalPrice, BaseViewHolder> {

    public IntervalPricesAdapter(int layoutResId, @Nullable List<GoodsIntervalPrice> data) {
        super(layoutResId, data);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, GoodsIntervalPrice intervalPrice) {
        // A null entry returns before binding, so the recycled row keeps whatever it showed
        // before.
        if (intervalPrice == null) return;
        // The second argument is the result of DpUtil.dip2px(mContext, 12), passed to
        // PriceUtils.decimalCouponPrice together with the price.
        holder.setText(R.id.tv_price_item_interval_prices_detail, PriceUtils.decimalCouponPrice(intervalPrice.getPrice(), DpUtil.dip2px(mContext, 12)));
        // The quantity is shown with a "≥" prefix, so a count of 10 shows as "≥10".
        holder.setText(R.id.tv_num_item_interval_prices_detail, "≥" + intervalPrice.getCount());
    }
}
