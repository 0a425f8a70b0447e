/*
 * Binds each tiered-price entry to a row: the price text comes from PriceUtils using a pixel size
 * converted from 11dp, and the count is prefixed with "≥", so a count of 10 reads "≥10".
 */
package com.priretia.base.popup.buygoods;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.R;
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
    protected void convert(@NonNull BaseViewHolder helper, GoodsIntervalPrice item) {
        // A null entry leaves the recycled row showing its previous text, since no setter runs.
        if (item == null) return;

        helper.setText(R.id.tv_price_item_interval_prices, PriceUtils.decimalCouponPrice(item.getPrice(), DpUtil.dip2px(mContext, 11)));
        helper.setText(R.id.tv_num_item_interval_prices, "≥" + item.getCount());
    }
}
