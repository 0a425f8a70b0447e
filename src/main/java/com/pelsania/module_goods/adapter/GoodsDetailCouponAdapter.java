/*
 * Binds each coupon in the goods detail coupon list to one text row built from its full-buy price
 * and its denomination.
 */
package com.pelsania.module_goods.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelsania.module_goods.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.utils.PriceUtils;

import java.util.List;

public class GoodsDetailCouponAdapter extends BaseQuickAdapter<CouponViews.Coupon, BaseViewHolder> {

    public GoodsDetailCouponAdapter(int layoutResId, @Nullable List<CouponViews.Coupon> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CouponViews.Coupon coupon) {
        if (coupon != null) {
            // The label is "满", then the full-buy price, then "减", then the denomination, with
            // both amounts formatted by PriceUtils.decimalTwoTrans. A null coupon leaves the row
            // untouched.
            holder.setText(R.id.name_item_goods_detail_coupon, "满" + PriceUtils.decimalTwoTrans(coupon.getFullBuyPrice()) + "减" + PriceUtils.decimalTwoTrans(coupon.getDenomination()));
        }
    }
}
