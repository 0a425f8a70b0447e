/*
 * A bottom action bar for an order details screen with five buttons and a countdown row.
 * setOrderData first hides everything, then shows buttons according to the order's flow and pay
 * states and its return flag. Each button click, throttled to one per 500 ms, reports one of the
 * int codes below through BottomViewInterface. The caller decides what each code does. setTime
 * updates the countdown text separately.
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

import com.allen.library.SuperButton;
import com.priretia.base.bean.Order;
import com.priretia.base.bean.TradeState;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class OrderDetailsBottomView extends LinearLayout {
    private TextView mTimeTv;
    private SuperButton mCancelBtn, mPayBtn, mRefundBtn, mReceived, mLogistics;
    private BottomViewInterface anInterface;
    private LinearLayout mTimeLayout;

    /**
     * Codes passed to BottomViewInterface.operationOrder; each button sends exactly one of PAY to
     * LOGISTICS.
     */
    public static final int PAY = 1;
    public static final int CANCEL = 2;
    public static final int REFUND = 3;
    public static final int RECEIVED = 4;
    public static final int LOGISTICS = 5;
    public static final int REFRESH = 6;

    /**
     * Clicks made before a listener is set are dropped.
     */
    public void setAnInterface(BottomViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    public OrderDetailsBottomView(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailsBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("CheckResult")
    private void init(Context context){
        View rootView = ((LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_bottom_order_details, this);

        mTimeTv = rootView.findViewById(R.id.tv_time);
        mTimeLayout = rootView.findViewById(R.id.layout_time);
        mCancelBtn = rootView.findViewById(R.id.btn_cancel_order_details);
        mPayBtn = rootView.findViewById(R.id.btn_pay_order_details);
        mRefundBtn = rootView.findViewById(R.id.btn_refund_order_details);
        mReceived = rootView.findViewById(R.id.btn_received_order_details);
        mLogistics = rootView.findViewById(R.id.btn_logistics_order_details);

        RxView.clicks(mCancelBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null){
                            anInterface.operationOrder(OrderDetailsBottomView.CANCEL);
                        }
                    }
                });
        RxView.clicks(mPayBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null){
                            anInterface.operationOrder(OrderDetailsBottomView.PAY);
                        }
                    }
                });
        RxView.clicks(mRefundBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null){
                            anInterface.operationOrder(OrderDetailsBottomView.REFUND);
                        }
                    }
                });
        RxView.clicks(mReceived)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null){
                            anInterface.operationOrder(OrderDetailsBottomView.RECEIVED);
                        }
                    }
                });
        RxView.clicks(mLogistics)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (anInterface != null){
                            anInterface.operationOrder(OrderDetailsBottomView.LOGISTICS);
                        }
                    }
                });
    }

    public void setTime(String time){
        mTimeTv.setText(StringUtils.getString(time));
        // Once the text reaches "00:00:00" only the text view is hidden, not mTimeLayout. A later
        // non-zero time sets the text but does not make it visible again here.
        if (StringUtils.equals("00:00:00", time)) {//时间到了，隐藏倒计时
            mTimeTv.setVisibility(GONE);
        }
    }

    public void setOrderData(Order order){
        // Resetting every part to GONE first means a reused view never keeps buttons from an
        // earlier order. The bar itself stays hidden unless some rule below matches.
        setVisibility(GONE);
        mPayBtn.setVisibility(GONE);
        mCancelBtn.setVisibility(GONE);
        mRefundBtn.setVisibility(GONE);
        mReceived.setVisibility(GONE);
        mLogistics.setVisibility(GONE);
        mTimeLayout.setVisibility(GONE);

        // A null order or trade state leaves the whole bar hidden.
        if (order == null || order.getTradeState() == null){
            return;
        }
        TradeState tradeState = order.getTradeState();
        //付款
        if (tradeState.getFlowState().equals("AUDIT") && tradeState.getPayState().equals("NOT_PAID")) {
            setVisibility(VISIBLE);
            mPayBtn.setVisibility(VISIBLE);
            mCancelBtn.setVisibility(VISIBLE);
            mTimeLayout.setVisibility(VISIBLE);
        }
        //取消，线下支付
        if (tradeState.getFlowState().equals("AUDIT") && tradeState.getPayState().equals("UNCONFIRMED")) {
            setVisibility(VISIBLE);
            mCancelBtn.setVisibility(VISIBLE);
        }
        //申请退款
        if (order.isCanReturnFlag()) {
            setVisibility(VISIBLE);
            mRefundBtn.setVisibility(VISIBLE);
        }
        //物流，已收货
        if (tradeState.getFlowState().equals("DELIVERED")) {
            setVisibility(VISIBLE);
            mLogistics.setVisibility(VISIBLE);
            mReceived.setVisibility(VISIBLE);
        }
        // Partly delivered and completed orders show logistics but not the received button, which
        // only DELIVERED adds.
        if (tradeState.getFlowState().equals("DELIVERED_PART") || tradeState.getFlowState().equals("COMPLETED")) {
            setVisibility(VISIBLE);
            mLogistics.setVisibility(VISIBLE);
        }
    }

    /**
     * Implemented by the screen hosting this bar. It receives one of the code constants per click.
     */
    public interface BottomViewInterface{
        void operationOrder(int tag);
    }
}
