/*
 * Binds each coupon to a row with type-specific artwork, face value, threshold, validity, usage
 * range and state badges. The receive button calls CouponPopupAdapterInterface.receiveCoupon. The
 * use button navigates through ARouter to "/cart/FullReduction" with tag 1 and the coupon and
 * activity ids. The store map, set by the popup, supplies the range text for store coupons.
 */
package com.priretia.base.popup.coupon;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.R;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.PriceUtils;

import java.util.List;
import java.util.Map;

public class CouponPopupAdapter extends BaseQuickAdapter<CouponViews.Coupon, BaseViewHolder> {

    /**
     * Maps a store id to the text shown as the usage range; it may be null.
     */
    private Map<Long, String> storeMap;

    public void setStoreMap(Map<Long, String> storeMap) {
        this.storeMap = storeMap;
    }

    public CouponPopupAdapter(int layoutResId, @Nullable List<CouponViews.Coupon> data) {
        super(layoutResId, data);
    }

    private CouponPopupAdapterInterface couponPopupAdapterInterface;

    public void setCouponPopupAdapterInterface(CouponPopupAdapterInterface couponPopupAdapterInterface) {
        this.couponPopupAdapterInterface = couponPopupAdapterInterface;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CouponViews.Coupon item) {
        if (item == null) return;

        RelativeLayout mBG = (RelativeLayout) helper.getView(R.id.rl_bg_item_coupon_popup);
        ImageView mCouponType = (ImageView) helper.getView(R.id.iv_type_popup_coupon);
        ImageView mReceived = (ImageView) helper.getView(R.id.iv_received_popup_coupon);
        ImageView mLooting = (ImageView) helper.getView(R.id.iv_looting_popup_coupon);
        ImageView mExpire = (ImageView) helper.getView(R.id.iv_expire_popup_coupon);
        ImageView mReceive = (ImageView) helper.getView(R.id.iv_receive_popup_coupon);
        ImageView mToUse = (ImageView) helper.getView(R.id.iv_to_use_popup_coupon);

        //set view
        switch (item.getCouponType()) {
            // Coupon types other than 0, 1 and 2 set no artwork, so a recycled row keeps its
            // previous item's images.
            case 0:
                mBG.setBackgroundResource(R.drawable.bg_coupon_currency);
                mCouponType.setImageResource(R.drawable.icon_coupon_currency);
                mReceive.setImageResource(R.drawable.icon_receive_currency);
                mToUse.setImageResource(R.drawable.icon_to_use_currency);
                break;
            case 1://店铺券
                mBG.setBackgroundResource(R.drawable.bg_coupon_store);
                mCouponType.setImageResource(R.drawable.icon_coupon_store);
                mReceive.setImageResource(R.drawable.icon_receive_store);
                mToUse.setImageResource(R.drawable.icon_to_use_store);
                break;
            case 2://运费券
                mBG.setBackgroundResource(R.drawable.bg_coupon_freight);
                mCouponType.setImageResource(R.drawable.icon_coupon_freight);
                mReceive.setImageResource(R.drawable.icon_receive_freight);
                mToUse.setImageResource(R.drawable.icon_to_use_freight);
                break;
        }

        helper.setText(R.id.tv_money_popup_coupon, PriceUtils.decimalCouponPrice(item.getDenomination(), DpUtil.dip2px(mContext, 14)));
        // A full-buy type of 0 shows the no-threshold label; any other value puts the price
        // formatted by decimalTwoTrans into the threshold text.
        helper.setText(R.id.tv_use_conditions_popup_coupon, item.getFullBuyType() == 0d ? "无门槛" : "满" + PriceUtils.decimalTwoTrans(item.getFullBuyPrice()) + "可用");
        // Range-day type 1 shows the effective-day count; any other value joins the start and end
        // times as received.
        helper.setText(R.id.tv_use_time_popup_coupon, item.getRangeDayType() == 1 ? "领取后" + item.getEffectiveDays() + "天内有效" : item.getCouponStartTime() + "至" + item.getCouponEndTime());

        // Stays empty when the map is null or lacks the store, which leaves the range text blank.
        String useRange = "";
        if(storeMap != null && storeMap.containsKey(item.getStoreId())){
                useRange = storeMap.get(item.getStoreId());
        }
        helper.setText(R.id.tv_use_range_popup_coupon, item.getPlatformFlag() == 1 ? "全平台可用" : useRange);

        // Received mark when fetched. Otherwise leftFlag picks the receive button if true or the
        // looting mark if false. The use button needs both fetched and started, so a fetched
        // coupon that has not started shows only the received mark. The expiry badge is
        // independent of these.
        mReceived.setVisibility(item.isHasFetched() ? View.VISIBLE : View.GONE);
        mReceive.setVisibility((!item.isHasFetched() && item.isLeftFlag()) ? View.VISIBLE : View.GONE);
        mLooting.setVisibility((!item.isHasFetched() && !item.isLeftFlag()) ? View.VISIBLE : View.GONE);
        mExpire.setVisibility(item.isCouponWillEnd() ? View.VISIBLE : View.GONE);
        mToUse.setVisibility(item.isHasFetched() && item.isCouponStarted() ? View.VISIBLE : View.GONE);

        mToUse.setVisibility(item.isHasFetched() && item.isCouponStarted() ? View.VISIBLE : View.GONE);
        // Listeners are attached again on every bind, so a recycled row acts on its current item.
        mToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUseCoupon(item);
            }
        });
        mReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on receive does nothing when no callback has been set.
                if(couponPopupAdapterInterface != null){
                    couponPopupAdapterInterface.receiveCoupon(item);
                }
            }
        });
    }


    /**
     * 跳转使用优惠券
     * @param coupon
     */
    private void jumpToUseCoupon(CouponViews.Coupon coupon) {
        // The ids are converted to strings by concatenation before they are passed as extras.
        ARouter.getInstance().build("/cart/FullReduction").withInt("tag", 1)
                .withString("couponId", coupon.getCouponId()+ "")
                .withString("activityId", coupon.getActivityId() + "")
                .navigation();
    }




    public interface CouponPopupAdapterInterface {

        void receiveCoupon(CouponViews.Coupon coupon);

    }

}
