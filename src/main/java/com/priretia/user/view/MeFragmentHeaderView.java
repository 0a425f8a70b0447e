/*
 * Builds the header of a profile page by inflating one layout into this LinearLayout and looking
 * up its text, image and badge widgets. Each tappable widget is wired to a navigation target
 * through ARouter. Most entries open the /user/webview route via goUserWebview with a numeric tag
 * and a title, and the order entries open /user/MyOrder at a tab position from 0 to 3. The shop
 * entry passes a URL taken from the last CustomerInfo stored by setCustomerInfo, and the three
 * setters at the end update order badge counts.
 */
package com.priretia.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.weight.MessageTextView;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MeFragmentHeaderView extends LinearLayout{

    /**
     * Text fields filled by setCustomerInfo; mAllOrderTV is only a click target that opens the
     * order list at position 0.
     */
    private TextView mLevelName,mAllOrderTV,mPointTV,mMobileTV,mUserNameTV;
    private ImageView mHeadImgV;
    /**
     * Badge-capable entries; only mToPaidMTV, mToShippedMTV and mToReceived receive counts,
     * through the setters below, while the rest act only as click targets.
     */
    private MessageTextView mGoodsCollctMTV,mStoreFollowMTV,mAddressMTV,mServiceMTV,mCouponMTV,mBalanceMTV,mPointsMTV
            ,mCashierMTV,mToPaidMTV, mToShippedMTV, mToReceived,mRefundMTV,mHotSaleMTV,mYinbao;
    /**
     * mLevelLayout is hidden when there is no level name; mPointsLayout is a second tap target for
     * the points page.
     */
    private LinearLayout mLevelLayout,mPointsLayout;

    /**
     * Last non-null CustomerInfo passed to setCustomerInfo, read at click time by the shop entry;
     * it stays null until the first such call.
     */
    private CustomerInfo customerInfo;

    /**
     * CheckResult is suppressed because the Disposable returned by each subscribe call below is
     * not kept.
     */
    @SuppressLint("CheckResult")
    public MeFragmentHeaderView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root, the layout's views are attached directly as children of this
        // LinearLayout and the returned view is this same object, so every findViewById below
        // searches the inflated tree.
        View view = inflater.inflate(R.layout.view_header_me, this);
        mLevelLayout = view.findViewById(R.id.ll_level_me);
        mLevelName = view.findViewById(R.id.tv_level_name_me);
        mAllOrderTV = view.findViewById(R.id.tv_all_order_me);
        mPointTV = view.findViewById(R.id.tv_point_me);
        mMobileTV = view.findViewById(R.id.tv_user_mobile_me);
        mUserNameTV = view.findViewById(R.id.tv_user_name_me);
        mPointsLayout = view.findViewById(R.id.ll_points_me);


        mHeadImgV = view.findViewById(R.id.iv_headimg_me);
        mGoodsCollctMTV = view.findViewById(R.id.mtv_collect_me);
        mStoreFollowMTV = view.findViewById(R.id.mtv_follow_me);
        mAddressMTV = view.findViewById(R.id.mtv_address_me);
        mServiceMTV = view.findViewById(R.id.mtv_service_me);
        mCouponMTV = view.findViewById(R.id.mtv_coupon_me);
        mBalanceMTV = view.findViewById(R.id.mtv_balance_me);
        mPointsMTV = view.findViewById(R.id.mtv_points_me);

        mCashierMTV = view.findViewById(R.id.mtv_cashier_me);
        mToPaidMTV = view.findViewById(R.id.mtv_paid_me);
        mToShippedMTV = view.findViewById(R.id.mtv_shipped_me);
        mToReceived = view.findViewById(R.id.mtv_received_me);
        mRefundMTV = view.findViewById(R.id.mtv_fefund_me);

        mHotSaleMTV = view.findViewById(R.id.mtv_hot_sale_me);
        mYinbao = view.findViewById(R.id.mtv_yinbao_me);
        // Each tap target gets the same chain: throttleFirst lets the first click through and
        // ignores further clicks for the next 500 ms. Taps at 0 ms and 300 ms therefore open one
        // page, and a tap at 600 ms opens another. subscribeOn the main thread registers the click
        // listener on that thread.
        RxView.clicks(mGoodsCollctMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Each webview entry passes its own tag and title and an empty paramsJson;
                        // the tags are all distinct except that the points badge and the points
                        // layout share one.
                        goUserWebview(1001007,"我的收藏","");
                    }
                });
        RxView.clicks(mStoreFollowMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001008,"关注店铺","");
                    }
                });
        RxView.clicks(mAddressMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001006,"收货地址","");
                    }
                });
        RxView.clicks(mServiceMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001009,"客服","");
                    }
                });
        RxView.clicks(mCouponMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001003,"优惠券","");
                    }
                });
        RxView.clicks(mBalanceMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001004,"余额","");
                    }
                });
        RxView.clicks(mPointsMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001005,"积分","");
                    }
                });
        // The points layout opens the same page with the same tag and title as the points badge,
        // so the two act as one entry.
        RxView.clicks(mPointsLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001005,"积分","");
                    }
                });
        RxView.clicks(mCashierMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001010,"银豹收银","");
                    }
                });
        RxView.clicks(mAllOrderTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The four order entries share the /user/MyOrder route and differ only in
                        // the position extra: 0 here, then 1, 2 and 3 for mToPaidMTV,
                        // mToShippedMTV and mToReceived.
                        ARouter.getInstance().build("/user/MyOrder").withInt("position",0).navigation();
                    }
                });
        RxView.clicks(mToPaidMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance().build("/user/MyOrder").withInt("position",1).navigation();
                    }
                });
        RxView.clicks(mToShippedMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance().build("/user/MyOrder").withInt("position",2).navigation();
                    }
                });
        RxView.clicks(mToReceived)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance().build("/user/MyOrder").withInt("position",3).navigation();
                    }
                });
        RxView.clicks(mRefundMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Although it sits with the order entries, the refund entry goes to the
                        // webview route rather than to an order-list position.
                        goUserWebview(1001001,"退货退款列表","");
                    }
                });
        RxView.clicks(mHotSaleMTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001011,"热销指数","");
                    }
                });
        RxView.clicks(mYinbao)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Sends ybUrl instead of paramsJson. customerInfo is read when the click
                        // happens, not when the listener is set, so the URL follows the latest
                        // setCustomerInfo call; before any such call it is an empty string.
                        ARouter.getInstance().build("/user/webview")
                                .withInt("tag",1001016)
                                .withString("title","网上店铺")
                                .withString("ybUrl",(customerInfo!=null?customerInfo.getPosUrl():""))
                                .navigation();
                    }
                });
    }

    /**
     * Ignores null, leaving the previously shown values and stored info in place, so a null
     * argument cannot clear the header. It sets widget text and visibility, so it belongs on the
     * main thread.
     */
    public void setCustomerInfo(CustomerInfo customerInfo){
        if(customerInfo==null) return;
        this.customerInfo = customerInfo;
        mUserNameTV.setText(StringUtils.getString(customerInfo.getCustomerName()));
        mMobileTV.setText(StringUtils.getString(customerInfo.getCustomerAccount()));
        // Available points go through RxDataTool.getTenThousandOfANumber before display; like the
        // other texts, the result is wrapped in StringUtils.getString.
        mPointTV.setText(StringUtils.getString(RxDataTool.getTenThousandOfANumber(customerInfo.getPointsAvailable())));
        // Glide loads the avatar from getHeadImg with rounded corners of 25 dp, converted to
        // pixels by DpUtil, and shows icon_logo_me if the load fails.
        Glide.with(getContext()).load(customerInfo.getHeadImg())
                .apply(new RequestOptions().error(R.drawable.icon_logo_me).transform(new RoundedCorners(DpUtil.dip2px(getContext(),25))))
                .into(mHeadImgV);
        // An empty level name hides the whole level row with GONE, so it takes no space; the name
        // text below is still set either way.
        mLevelLayout.setVisibility(StringUtils.isEmpty(customerInfo.getCustomerLevelName())?GONE:VISIBLE);

        mLevelName.setText(StringUtils.getString(customerInfo.getCustomerLevelName()));

        // The shop entry uses INVISIBLE rather than GONE when there is no POS URL, so it keeps its
        // place and neighbouring entries do not shift, while an invisible view gets no taps.
        mYinbao.setVisibility(StringUtils.isEmpty(customerInfo.getPosUrl())?INVISIBLE:VISIBLE);

    }

    /**
     * Counts pass straight to MessageTextView.setMsgNum, and how zero or negative values display
     * is left to that widget.
     */
    public void setUnPaidNum(int num){
        mToPaidMTV.setMsgNum(num);
    }

    public void setUnShippedNum(int num){
        mToShippedMTV.setMsgNum(num);
    }

    public void setUnReceivedNum(int num){
        mToReceived.setMsgNum(num);
    }

    /**
     * Opens /user/webview with the given tag, title and paramsJson; every caller in this class
     * passes an empty string for paramsJson.
     */
    private void goUserWebview(int tag,String title,String paramsJson){
        ARouter.getInstance().build("/user/webview")
                .withInt("tag",tag)
                .withString("title",title)
                .withString("paramsJson",paramsJson)
                .navigation();
    }
}
