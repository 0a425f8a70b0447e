/*
 * Lists coupons in a bottom popup whose height is capped at 70% of the window, with a title bar
 * that closes it on action 4. setData supplies the coupons and a store-id-to-name map and must
 * come before content initialisation, because initView passes both, together with the receive
 * callback, to a new adapter. When a coupon is claimed, setCouponId marks the matching entries as
 * fetched and started and redraws every row.
 */
package com.priretia.base.popup.coupon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priretia.base.R;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 优惠券弹窗
 */
public class CouponPopup extends BottomPopupView {

    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    /**
     * Starts out empty, so the adapter gets a non-null list even if setData is never called.
     */
    private List<CouponViews.Coupon> list = new ArrayList<>();

    private CouponPopupAdapter mAdapter;
    private CouponPopupAdapter.CouponPopupAdapterInterface couponPopupAdapterInterface;

    private Map<Long, String> storeMap;//优惠券有关的门店map

    public CouponPopup(@NonNull Context context) {
        super(context);
    }

    public void setCouponPopupAdapterInterface(CouponPopupAdapter.CouponPopupAdapterInterface couponPopupAdapterInterface) {
        this.couponPopupAdapterInterface = couponPopupAdapterInterface;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_coupon;
    }



    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    private void initView() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_popup_coupon);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_coupon_popup);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CouponPopupAdapter(R.layout.item_popup_coupon, list);
        // The callback has to be set before this runs, because setting it later does not reach the
        // adapter.
        mAdapter.setCouponPopupAdapterInterface(couponPopupAdapterInterface);
        mAdapter.setStoreMap(storeMap);
        mRecyclerView.setAdapter(mAdapter);

        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String content) {
               switch (action){
                   case 4:
                       dismiss();
                       break;
               }
            }
        });
    }

    /**
     * Stores the caller's list by reference, so setCouponId changes the caller's coupon objects.
     * Returns this so calls can be chained.
     */
    public CouponPopup setData(List<CouponViews.Coupon> list, Map<Long, String> storeMap) {
        this.list = list;
        this.storeMap = storeMap;
        return this;
    }

    /**
     * 某一张优惠券领取后标记列表中对应的优惠券
     * @param coupon
     */
    public void setCouponId(CouponViews.Coupon coupon) {
        // Does nothing for a null coupon or an empty list, or if the adapter does not exist yet.
        if (coupon == null || ListUtil.isEmpty(list) || mAdapter == null) {
            return;
        }
        for (CouponViews.Coupon listItem : list) {
            // An entry matches only when coupon id, activity id and activity config id are all
            // equal as the strings StringUtils.getString returns. Every matching entry is updated,
            // not just the first one.
            if (StringUtils.getString(listItem.getCouponId()).equals(StringUtils.getString(coupon.getCouponId()))
                    && StringUtils.getString(listItem.getActivityId()).equals(StringUtils.getString(coupon.getActivityId()))
                    && StringUtils.getString(listItem.getActivityConfigId()).equals(StringUtils.getString(coupon.getActivityConfigId())))
            {
                //已领取
                listItem.setHasFetched(true);
                // Marking the entry started as well as fetched is what makes the adapter show the
                // use button.
                listItem.setCouponStarted(true);
            }
        }
        mAdapter.setStoreMap(storeMap);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getMaxHeight() {
        // For example, a 2000px window allows at most 1400px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .7f);
    }
}
