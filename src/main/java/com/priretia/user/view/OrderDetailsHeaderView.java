/*
 * Shows an order's header: consignee, state text, and, depending on the trade flow state, a pay
 * block with amount and remaining time, a cancel reason, a state icon, or a logistics entry. The
 * layout is inflated once in init, and setOrder fills it each time it is called. Pay taps go to
 * the HeaderViewInterface given to setAnInterface. Logistics taps open "/user/Delivery" with the
 * id of the order that setOrder stored. Both click streams pass only the first tap in any 500 ms
 * window.
 */
package com.priretia.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.priretia.base.bean.Consignee;
import com.priretia.base.bean.Order;
import com.priretia.base.bean.TradePrice;
import com.priretia.base.bean.TradeState;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.OrderUtils;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class OrderDetailsHeaderView extends LinearLayout {
    private SuperTextView mAddress;
    private SuperTextView mLogistics;
    private TextView mCancelReason;
    private SuperButton mPay;
    private TextView mMoney;
    private TextView mPayTime;
    private SuperTextView mState;
    private LinearLayout mMoneyLayout;

    /**
     * Set only by setOrder with a non-null order; while it is null, the logistics tap handler does
     * nothing.
     */
    private Order order;

    public void setAnInterface(final HeaderViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    /**
     * May stay null, in which case pay taps are dropped without effect.
     */
    private HeaderViewInterface anInterface;

    public OrderDetailsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailsHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * CheckResult is suppressed because the Disposable returned by each subscribe call is not
     * kept. Inflating with this as root makes the layout's views children of this LinearLayout.
     */
    @SuppressLint("CheckResult")
    private void init(Context context) {

        View v = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_header_order_details, this);
        mAddress = (SuperTextView) v.findViewById(R.id.tv_address_header_order_details);
        mLogistics = (SuperTextView) v.findViewById(R.id.tv_logistic_header_order_details);
        mCancelReason = (TextView) v.findViewById(R.id.tv_cancel_reason_order_details);
        mPay = (SuperButton) v.findViewById(R.id.btn_pay_order_details);
        mMoney = (TextView) v.findViewById(R.id.tv_money_order_details);
        mPayTime = (TextView) v.findViewById(R.id.tv_time_order_details);
        mState = (SuperTextView) v.findViewById(R.id.tv_state_order_state);
        mMoneyLayout = (LinearLayout) v.findViewById(R.id.ll_money_order_details);

        // throttleFirst emits a tap and then drops taps for 500 ms; taps at 0, 200 and 600 ms give
        // events at 0 and 600.
        RxView.clicks(mPay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//过滤掉重复点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (anInterface != null) anInterface.pay();
                    }
                });

        RxView.clicks(mLogistics)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//过滤掉重复点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (order != null)
                            ARouter.getInstance().build("/user/Delivery")
                                    .withString("tradeId",order.getId())
                                    .navigation();
                    }
                });
    }

    /**
     * A null order changes nothing, so the previous order and display stay as they were.
     */
    public void setOrder(Order order){
        if (null != order){
            this.order = order;
            Consignee consignee = order.getConsignee();
            if (consignee != null) {
                // If the consignee is null, the address row keeps whatever text it showed before.
                mAddress.setLeftTopString(consignee.getName() + "  " + consignee.getPhone())
                        .setLeftBottomString(consignee.getDetailAddress())
                        .setLeftTopTextIsBold(true);
            }
            // Every optional part is hidden first, so a reused view shows only the parts the
            // current state turns on again.
            mMoneyLayout.setVisibility(GONE);
            mPay.setVisibility(GONE);
            mCancelReason.setVisibility(GONE);
            mLogistics.setVisibility(GONE);

            TradeState tradeState = order.getTradeState();
            TradePrice tradePrice = order.getTradePrice();

            // The state text always comes from OrderUtils; the branches below only add an icon or
            // a section.
            mState.setCenterString(OrderUtils.getOrderState(order));
            // Pending payment needs both flow AUDIT and pay state NOT_PAID. AUDIT with any other
            // pay state matches no branch and shows only the state text.
            if (tradeState.getFlowState().equals("AUDIT") && tradeState.getPayState().equals("NOT_PAID")){
                //待付款
                mMoneyLayout.setVisibility(VISIBLE);
                mPay.setVisibility(VISIBLE);
                // The total price is formatted by PriceUtils with a size of 20 dp converted to
                // pixels for this screen.
                mMoney.setText(PriceUtils.decimalCartPrice(tradePrice.getTotalPrice(),
                        DpUtil.dip2px(getContext(),20)));
                // The remaining time is taken between now, formatted "yyyy-MM-dd HH:mm:ss", and
                // the order's timeout. An empty result leaves mPayTime's earlier text in place.
                String dateDiffer =
                        DateUtil.getDatePoor(DateUtil.currentTime("yyyy-MM-dd HH:mm:ss"), order.getOrderTimeOut());
                if (!StringUtils.isEmpty(dateDiffer)){
                    mPayTime.setText("剩余：" + dateDiffer);
                }
            }else if (tradeState.getFlowState().equals("COMPLETED")){
                //已完成
                mState.setCenterTvDrawableLeft(getResources().getDrawable(R.drawable.icon_complete));
            }else if (tradeState.getFlowState().equals("VOID")){
                //已作废
                mCancelReason.setVisibility(VISIBLE);
                // Prefixes the obsolete reason with the cancel-reason label.
                mCancelReason.setText("取消原因："+ tradeState.getObsoleteReason());
                mState.setCenterTvDrawableLeft(getResources().getDrawable(R.drawable.icon_remind));
            }else if (tradeState.getFlowState().equals("REFUND")) {
                mState.setCenterTvDrawableLeft(getResources().getDrawable(R.drawable.icon_remind));
            }else if (tradeState.getFlowState().equals("DELIVERED_PART") ||
                    tradeState.getFlowState().equals("DELIVERED") ||
                    tradeState.getFlowState().equals("COMPLETED")){
                //查看物流
                mLogistics.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Implemented by the host to start payment when the pay button is tapped.
     */
    public interface HeaderViewInterface{

        void pay();
    }
}
