/*
 * Fills the middle part of a product detail page: the store row, a summary of the selected specs,
 * a strip of coupons and a promotion row. Each public setter fills one section from its data, and
 * empty input leaves the section as it was, except for the promotion row, which is hidden. Taps on
 * the coupon, spec and promotion rows are throttled and passed to the MiddleViewInterface set by
 * the host, which decides what to show. The promotion tap passes the gift promotion id that
 * setMarketingLabels recorded.
 */
package com.pelsania.module_goods.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.GoodsDetailCouponAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.MarketingLabel;
import com.priretia.base.bean.Store;
import com.priretia.base.popup.buygoods.SpecBean;
import com.priretia.base.popup.buygoods.SubSpecBean;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.GoodsUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.flowlayout.FlowLayoutManager;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 商品详情中位view，包括了店铺、优惠券、规格、促销
 */
public class GoodsDetailMiddleView extends LinearLayout {

    private TextView mStoreName,mSubspecName,mStartPrice,mMarketingDesc;
    private ImageView mSelfSupport,mStoreLogo;
    private LinearLayout mSpecLayout,mCouponLayout,mMarketingLayout;
    private RecyclerView mCouponRecyclerView;
    private RelativeLayout mStoreLayout;
    /**
     * Host callbacks; taps are dropped while this is null.
     */
    private MiddleViewInterface anInterface;
    /**
     * Id of the first gift promotion (type 2) found by setMarketingLabels; it stays empty until
     * one is found and is passed unchanged on promotion taps.
     */
    private String giftMarketingId = "";
    /**
     * Implemented by the host to react to taps on the three tappable rows.
     */
    public interface MiddleViewInterface {
        void showCoupon();
        void showSpec();
        void showMarketing(String marketingId);
    }

    public void setAnInterface(MiddleViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public GoodsDetailMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    @SuppressLint("CheckResult")
    private void init(Context context, AttributeSet attrs){
        // Inflates the layout into this view and caches the subviews the setters need.
        LayoutInflater.from(context).inflate(R.layout.layout_middle_goods_detail,this);
        mStoreName = findViewById(R.id.tv_store_name_goods_detail);
        mStartPrice = findViewById(R.id.tv_start_price_search_store_item);
        mSpecLayout = findViewById(R.id.ll_spec_goods_detail);
        mSelfSupport = findViewById(R.id.iv_self_support_goods_detail);
        mStoreLogo = findViewById(R.id.iv_store_logo_goods_detail);
        mStoreLayout = findViewById(R.id.rl_store_goods_detail);
        mSubspecName = findViewById(R.id.tv_spec_name_goods_detail);
        mCouponLayout = findViewById(R.id.ll_coupon_goods_detail);
        mMarketingLayout = findViewById(R.id.ll_marketing_goods_detail);
        mMarketingDesc = findViewById(R.id.tv_marketing_goods_detail);
        mCouponRecyclerView = findViewById(R.id.recyclerView_coupon_goods_detail);
        // Coupon chips wrap in a flow layout, and nested scrolling is disabled so the list does
        // not take part in nested scrolling with its parent.
        mCouponRecyclerView.setLayoutManager(new FlowLayoutManager());
        mCouponRecyclerView.setNestedScrollingEnabled(false);

        // throttleFirst lets through the first tap in each 500 ms window; taps at 0, 200 and 600
        // ms give callbacks at 0 and 600 only.
        RxView.clicks(mCouponLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) {
                        if (anInterface!=null){
                            anInterface.showCoupon();
                        }
                    }
                });

        RxView.clicks(mSpecLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) {
                        if (anInterface!=null){
                            anInterface.showSpec();
                        }
                    }
                });

        // Reads giftMarketingId at tap time, so it sees the value from the latest
        // setMarketingLabels call.
        RxView.clicks(mMarketingLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) {
                        if (anInterface!=null){
                            anInterface.showMarketing(giftMarketingId);
                        }
                    }
                });

    }

    /**
     * 商家信息
     */
    public void setStore(Store store){
        // A null store leaves the row with the visibility it has in the layout.
        if (store!=null){
            mStoreLayout.setVisibility(VISIBLE);
            mStoreName.setText(StringUtils.getString(store.getStoreName()));
            // The minimum order price is shown as "￥" plus the two-decimal amount from PriceUtils
            // plus "起送".
            mStartPrice.setText("￥"+PriceUtils.decimalTwoTrans(store.getStoreStartPrice())+"起送");
            // The self-operated badge shows only for company type 0.
            mSelfSupport.setVisibility(store.getCompanyType()==0?VISIBLE:GONE);
            // The logo gets 5 dp rounded corners, converted to pixels, and Glide.with(this) ties
            // the load to this view.
            Glide.with(this)
                    .load(store.getStoreLogo())
                    .apply(new RequestOptions()
                            .error(R.drawable.icon_placeholder)
                            .placeholder(R.drawable.icon_placeholder)
                            .transform(new RoundedCorners(DpUtil.dip2px(getContext(),5))))
                    .into(mStoreLogo);
        }
    }


    /**
     * Gets the default sub-specs from GoodsUtils.getDefaultSpec and joins their titles with a
     * full-width comma, e.g. titles "红色" and "XL" give "红色，XL". The row is hidden when there are
     * no titles, and an empty specBeans list leaves it unchanged.
     */
    public void setSpec(GoodsInfo goodsInfo,List<SpecBean> specBeans){
        if (!ListUtil.isEmpty(specBeans)){
            List<SubSpecBean> subspecs = GoodsUtils.getDefaultSpec(goodsInfo,specBeans);
            List<String> specNames = new ArrayList<>();
            for (SubSpecBean subSpecBean:subspecs){
                specNames.add(subSpecBean.getTitle());
            }
            mSubspecName.setText(StringUtils.join(specNames,"，"));
            mSpecLayout.setVisibility(ListUtil.isEmpty(specNames)?GONE:VISIBLE);
        }
    }


    public void setCoupons(List<CouponViews.Coupon> coupons){
        if (!ListUtil.isEmpty(coupons)){
            mCouponLayout.setVisibility(VISIBLE);
            // Each call attaches a new adapter built from the given list.
            GoodsDetailCouponAdapter adapter = new GoodsDetailCouponAdapter(R.layout.item_goods_detail_coupon,coupons);
            mCouponRecyclerView.setAdapter(adapter);
        }
    }

    public void setMarketingLabels(List<MarketingLabel> marketingLabels){
       if (!ListUtil.isEmpty(marketingLabels)){
           mMarketingLayout.setVisibility(VISIBLE);
           // Only the first label's description is shown, but the search for a gift promotion
           // checks every label.
           MarketingLabel marketingLabel = marketingLabels.get(0);
           mMarketingDesc.setText(StringUtils.getString(marketingLabel.getMarketingDesc()));
           // 记录第一个赠品促销（类型2）的id
           for (MarketingLabel marketinglabel:marketingLabels){
               if (marketinglabel.getMarketingType()== 2){
                   giftMarketingId = marketinglabel.getMarketingId();
                   // Stops at the first type-2 label, so later gift promotions are ignored.
                   return;
               }
           }
       }else {
           // This is the only setter that hides its row on empty or null input.
           mMarketingLayout.setVisibility(GONE);
       }
    }




}
