/*
 * Binds marketing labels to rows in the promotion sheet, showing each label's description and an
 * icon picked by its marketing type. Types 0, 1 and 2 get their own tag icon; any other type sets
 * no image, so the view keeps whatever the layout or an earlier bind left.
 */
package com.priretia.base.popup.promotion;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.R;
import com.priretia.base.bean.MarketingLabel;
import com.priretia.base.utils.StringUtils;

import java.util.List;

public class PromotionMarketingAdapter extends BaseQuickAdapter<MarketingLabel, BaseViewHolder> {


    public PromotionMarketingAdapter(int layoutResId, @Nullable List<MarketingLabel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarketingLabel marketingLabel) {

        // A null item leaves the row as it was bound before.
        if (marketingLabel != null) {
            helper.setText(R.id.tv_desc_item_promotion_marketing,
                    StringUtils.getString(marketingLabel.getMarketingDesc()));
            ImageView marketingTypeIV = helper.getView(R.id.iv_icon_item_promotion_marketing);

            //营销类型
            switch (marketingLabel.getMarketingType()) {
                case 0:
                    marketingTypeIV.setImageResource(R.drawable.icon_reduction_tag);
                    break;
                case 1:
                    marketingTypeIV.setImageResource(R.drawable.icon_discount_tag);
                    break;
                case 2:
                    marketingTypeIV.setImageResource(R.drawable.icon_gift_tag);
                    break;
                default:
                    break;
            }

        }
    }
}
