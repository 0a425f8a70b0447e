/*
 * Binds marketing offers to rows with a checkbox, a title and a type icon, for the promotion
 * choice sheet. The checkbox shows the offer's select flag but does not change it. A tap goes to
 * the registered listener, which owns the selection and refreshes the list.
 */
package com.priretia.base.popup.promotion;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.R;
import com.priretia.base.bean.Marketing;
import com.priretia.base.utils.MarketingUtils;

import java.util.List;

/**
 * 营销
 */

public class PromotionPopupAdapter extends BaseQuickAdapter<Marketing, BaseViewHolder> {

    /**
     * Receives the tapped row's offer; without it, taps on the checkbox do nothing.
     */
    private PromotionPopupAdapterInterface promotionPopupAdapterInterface;

    public void setPromotionPopupAdapterInterface(PromotionPopupAdapterInterface promotionPopupAdapterInterface) {
        this.promotionPopupAdapterInterface = promotionPopupAdapterInterface;
    }

    public interface PromotionPopupAdapterInterface {
        void check(Marketing marketing);
    }


    /**
     * Takes a raw list; its items are bound as Marketing, so it must hold only Marketing objects.
     */
    public PromotionPopupAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final Marketing marketing) {
        ImageButton checkIB = helper.getView(R.id.ib_check_item_popup_promotion);
        ImageView marketingTypeIV = helper.getView(R.id.iv_marketing_item_popup_promotion);
        // The selected state comes only from the model flag, so a recycled row always shows its
        // current item's state.
        checkIB.setSelected(marketing.isSelect());

        // The title text comes from MarketingUtils.getMarketingTitle with true as the second
        // argument.
        helper.setText(R.id.tv_title_item_popup_promotion, MarketingUtils.getMarketingTitle(marketing, true));

        // Types 0, 1 and 2 get their own full-tag icon; any other type sets no image.
        switch (marketing.getMarketingType()) {
            case 0:
                marketingTypeIV.setImageResource(R.drawable.icon_full_reduction_tag);
                break;
            case 1:
                marketingTypeIV.setImageResource(R.drawable.icon_full_discount_tag);
                break;
            case 2:
                marketingTypeIV.setImageResource(R.drawable.icon_full_gift_tag);
                break;
            default:
                break;
        }

        // A new listener is set on each bind and captures that bind's offer, so a recycled row
        // reports the offer it now shows.
        checkIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (promotionPopupAdapterInterface != null) {
                    promotionPopupAdapterInterface.check(marketing);
                }
            }
        });

    }
}
