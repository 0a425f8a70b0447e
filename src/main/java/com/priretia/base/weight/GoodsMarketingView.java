/*
 * A row of marketing badge images for one product, each either VISIBLE or GONE. setGoodsInfo first
 * hides every badge, then takes three inputs from GoodsInfo. The self-support badge comes from
 * company type 0, the promotion badges from the marketing label list, and the coupon badge from
 * whether the coupon label list is non-empty. setMarketingLable can also be called alone to
 * refresh just the five promotion badges, and setCoupon and setSelfSupport each toggle one badge.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priretia.base.R;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.MarketingLabel;
import com.priretia.base.utils.ListUtil;

import java.util.List;

/**
 * Each setter first resets the badges it controls, so a reused instance, such as a list row, shows
 * no badge left over from an earlier product.
 */
public class GoodsMarketingView extends LinearLayout {
    private ImageView mFullReduction;
    private ImageView mFullDiscount;
    private ImageView mFullGift;
    private ImageView mCoupon;
    private ImageView mSeckill;
    private ImageView mSpecialOffer;
    private ImageView mSelfSupport;

    /**
     * Only the XML constructor exists, so this view is created by inflation.
     */
    public GoodsMarketingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_goods_marketing, this);
        mSelfSupport = (ImageView) view.findViewById(R.id.iv_self_support_marketing);
        mFullReduction = (ImageView) view.findViewById(R.id.iv_full_reduction_marketing);
        mFullDiscount = (ImageView) view.findViewById(R.id.iv_full_discount_marketing);
        mFullGift = (ImageView) view.findViewById(R.id.iv_full_gift_marketing);
        mCoupon = (ImageView) view.findViewById(R.id.iv_icon_coupon_marketing);
        mSeckill = (ImageView) view.findViewById(R.id.iv_seckill_marketing);
        mSpecialOffer = (ImageView) view.findViewById(R.id.iv_special_offer_marketing);
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        // All seven badges are hidden first, so a null goodsInfo leaves the row empty.
        mFullReduction.setVisibility(GONE);
        mFullDiscount.setVisibility(GONE);
        mFullGift.setVisibility(GONE);
        mSpecialOffer.setVisibility(GONE);
        mSeckill.setVisibility(GONE);
        mCoupon.setVisibility(GONE);
        mSelfSupport.setVisibility(GONE);
        if (goodsInfo != null) {
            // Only company type 0 shows the self-support badge; any other value hides it.
            setSelfSupport(goodsInfo.getCompanyType() == 0);
            setMarketingLable(goodsInfo.getMarketingLabels());
            // The coupon badge depends only on whether coupon labels exist, not on their contents.
            setCoupon(!ListUtil.isEmpty(goodsInfo.getCouponLabels()));
        }
    }

    /**
     * Resets only the five promotion badges; coupon and self-support are left untouched. Each
     * label can switch on at most one badge, repeated types just set VISIBLE again, and types
     * other than 0, 1, 2, 5 and 6 are ignored. For example, types [1, 5, 1] show the full-discount
     * and seckill badges and keep the other three hidden.
     */
    public void setMarketingLable(List<MarketingLabel> markList) {
        mFullReduction.setVisibility(GONE);
        mFullDiscount.setVisibility(GONE);
        mSpecialOffer.setVisibility(GONE);
        mFullGift.setVisibility(GONE);
        mSeckill.setVisibility(GONE);
        // With an empty list, all five promotion badges stay hidden after the reset above.
        if (ListUtil.isEmpty(markList)) {
            return;
        }
        for (MarketingLabel marketingLabel : markList) {
            //营销类型 0-满减优惠 ，1-满折优惠 ，2-满赠优惠 ，5-秒杀 ，6-特惠尖货
            if (marketingLabel.getMarketingType() == 0) {
                mFullReduction.setVisibility(VISIBLE);
            }
            if (marketingLabel.getMarketingType() == 1) {
                mFullDiscount.setVisibility(VISIBLE);
            }
            if (marketingLabel.getMarketingType() == 2) {
                mFullGift.setVisibility(VISIBLE);
            }
            if (marketingLabel.getMarketingType() == 5) {
                mSeckill.setVisibility(VISIBLE);
            }
            if (marketingLabel.getMarketingType() == 6) {
                mSpecialOffer.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 优惠券
     *
     * @param couponShow
     */
    public void setCoupon(boolean couponShow) {
        mCoupon.setVisibility(couponShow ? VISIBLE : GONE);
    }

    /**
     * 直营
     *
     * @param show
     */
    public void setSelfSupport(boolean show) {
        mSelfSupport.setVisibility(show ? VISIBLE : GONE);
    }
}
