/*
 * Shows the bottom action bar of a return's details, with a cancel button and a logistics button.
 * Taps on each are throttled to one per 500 ms and forwarded to the BottomViewInterface given to
 * setAnInterface. setReturnData hides the whole bar and both buttons, then shows the bar with
 * cancel for flow state INIT, or with logistics for flow state AUDIT on a RETURN-type return. Any
 * other state, or a null return, leaves the bar gone.
 */
package com.priretia.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.allen.library.SuperButton;
import com.priretia.base.bean.Return;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ReturnDetailsBottomView extends LinearLayout {

    private SuperButton mCancelBtn;
    private SuperButton mLogisticsBtn;

    private Return returnData;

    public void setAnInterface(final ReturnDetailsBottomView.BottomViewInterface anInterface) {
        this.anInterface = anInterface;
    }

    /**
     * When null, taps on either button are ignored.
     */
    private ReturnDetailsBottomView.BottomViewInterface anInterface;

    public ReturnDetailsBottomView(Context context) {
        super(context);
        init(context);
    }

    public ReturnDetailsBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("CheckResult")
    private void init(Context context) {

        View v = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_bottom_return_details, this);

        mCancelBtn = (SuperButton) v.findViewById(R.id.btn_cancel_return_details);
        mLogisticsBtn = (SuperButton) v.findViewById(R.id.btn_logistics_return_details);

        // Only the first tap in each 500 ms window reaches fillInLogistics.
        RxView.clicks(mLogisticsBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//过滤掉重复点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (anInterface != null) anInterface.fillInLogistics();
                    }
                });

        RxView.clicks(mCancelBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//过滤掉重复点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (anInterface != null) anInterface.cancelReturn();
                    }
                });
    }

    /**
     * The whole view is hidden first, so a state that offers no action collapses the bar instead
     * of leaving an empty strip.
     */
    public void setReturnData(Return returnData) {
        this.returnData = returnData;

        setVisibility(GONE);
        mCancelBtn.setVisibility(GONE);
        mLogisticsBtn.setVisibility(GONE);

        if (returnData == null){
            return;
        }

        // Calling equals on the literal means a null flow state just fails the test.
        if ("INIT".equals(returnData.getReturnFlowState())){
            //初始化，可以撤销申请售后
            setVisibility(VISIBLE);
            mCancelBtn.setVisibility(VISIBLE);
        }

        // Both conditions must hold, so an AUDIT return of another type keeps the bar hidden.
        // Since INIT and AUDIT exclude each other, at most one button is visible.
        if ("AUDIT".equals(returnData.getReturnFlowState()) && returnData.getReturnType().equals("RETURN")){
            //审核成功，退货需要填写物流
            setVisibility(VISIBLE);
            mLogisticsBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * Implemented by the host to cancel the return request or to open logistics entry.
     */
    public interface BottomViewInterface{

        void cancelReturn();

        void fillInLogistics();
    }
}
