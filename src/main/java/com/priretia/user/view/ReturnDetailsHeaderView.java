/*
 * Shows the header of a return's details: state text, a colored state banner with an icon, a
 * reason line, and a logistics row. setReturnData sets the state text from OrderUtils and, through
 * setStyle, picks text color, icon and background by flow state. It shows the reject reason for
 * VOID and REJECT_RECEIVE, and makes the logistics row visible for RETURN-type returns. setRefund
 * writes a refund's refuse reason into the same reason line. Since setReturnData hides that line
 * first, the later of the two calls decides what it shows. Tapping the logistics row opens
 * "/cart/Logistics" with the stored return's id as "returnNo".
 */
package com.priretia.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperTextView;
import com.priretia.base.bean.Refund;
import com.priretia.base.bean.Return;
import com.priretia.base.utils.OrderUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ReturnDetailsHeaderView extends LinearLayout {
    private TextView mReasonTV;
    private TextView mStateTV;
    private ImageView mStateImgV;
    private LinearLayout mStateLayout;
    private SuperTextView mLogisticsTV;

    /**
     * Stored by setReturnData, even when it is null or has no flow state; the logistics tap reads
     * its id at tap time.
     */
    private Return returnData;

    public ReturnDetailsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ReturnDetailsHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("CheckResult")
    private void init(Context context) {

        View v = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_header_return_details, this);

        mReasonTV = (TextView) v.findViewById(R.id.tv_reason_header_return_details);
        mStateTV = (TextView) v.findViewById(R.id.tv_state_header_return_details);
        mStateImgV = (ImageView) v.findViewById(R.id.iv_state_header_return_details);
        mStateLayout = (LinearLayout) v.findViewById(R.id.ll_state_header_return_details);
        mLogisticsTV = (SuperTextView) v.findViewById(R.id.tv_logistics_header_return_details);

        // Throttled to the first tap per 500 ms; it uses whichever return was stored last.
        RxView.clicks(mLogisticsTV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//过滤掉重复点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ARouter.getInstance().build("/cart/Logistics")
                                .withString("returnNo",returnData.getId())
                                .navigation();
                    }
                });
    }

    /**
     * With a null return or an empty flow state it returns early, leaving the previous text,
     * colors and visibility unchanged.
     */
    public void setReturnData(Return returnData){
        this.returnData = returnData;
        if (returnData == null || StringUtils.isEmpty(returnData.getReturnFlowState())){
            return;
        }
        mStateTV.setText(OrderUtils.getReturnOrderState(returnData));
        // A flow state not listed here skips setStyle and keeps the earlier style. The state text
        // and the reason and logistics rules below still apply.
        switch (returnData.getReturnFlowState()){
            case "INIT":
                //待审核
                setStyle(R.color.color8F751E, R.drawable.icon_time_yellow, R.color.FFF8E0);
                break;
            case "AUDIT":
                //待发回
                if (StringUtils.equals(returnData.getReturnType(),"RETURN")){
                    setStyle(R.color.color8F751E, R.drawable.icon_time_yellow, R.color.FFF8E0);
                }else {
                    setStyle(R.color.A05130, R.drawable.icon_received_return, R.color.FFEDE3);
                }
                break;
            case"DELIVERED":
                //待到货
                setStyle(R.color.color8F751E, R.drawable.icon_time_yellow, R.color.FFF8E0);
                break;
            case"RECEIVED":
                //待确认
                setStyle(R.color.A05130, R.drawable.icon_received_return, R.color.FFEDE3);
                break;
            case"REFUNDED":
                setStyle(R.color.A05130, R.drawable.icon_received_return, R.color.FFEDE3);
                break;
            case"REJECT_REFUND":
                setStyle(R.color.A83555, R.drawable.icon_refuse, R.color.FFE3EB);
                break;
            case"REJECT_RECEIVE":
                setStyle(R.color.A83555, R.drawable.icon_refuse, R.color.FFE3EB);
                break;
            case"REFUND_FAILED":
                setStyle(R.color.A83555, R.drawable.icon_refuse, R.color.FFE3EB);
                break;
            case"VOID":
                //已作废
                setStyle(R.color.A83555, R.drawable.icon_void, R.color.FFE3EB);
                break;
            case"COMPLETED":
                //已完成
                setStyle(R.color.color5C8744, R.drawable.icon_complete_green, R.color.ECFFE0);
                break;
        }
        // The reason line is hidden before the check, so any other state clears a reason left by
        // an earlier call or by setRefund.
        mReasonTV.setVisibility(GONE);
        // A null reject reason goes through StringUtils.getString before it is shown.
        if (returnData.getReturnFlowState().equals("VOID") || returnData.getReturnFlowState().equals("REJECT_RECEIVE")){
            //作废或拒绝收货时显示原因
            mReasonTV.setText(StringUtils.getString(returnData.getRejectReason()));
            mReasonTV.setVisibility(VISIBLE);
        }
        // This row is only ever made visible, never hidden here, so once a RETURN-type return
        // shows it, later calls keep it visible.
        if (StringUtils.equals(returnData.getReturnType(),"RETURN")) {
            mLogisticsTV.setVisibility(VISIBLE);
        }
    }

    /**
     * A null refund leaves the reason line unchanged. Otherwise the refuse reason is shown
     * whatever the current return state.
     */
    public void setRefund(Refund refund){
        if (refund != null){
            mReasonTV.setText(StringUtils.getString(refund.getRefuseReason()));
            mReasonTV.setVisibility(VISIBLE);
        }
    }

    /**
     * The two color arguments are color resource ids resolved through getResources. The image
     * argument is a drawable resource id passed straight to the ImageView.
     */
    private void setStyle(int state_color,int state_img,int background_color){
        mStateTV.setTextColor(getResources().getColor(state_color));
        mStateImgV.setImageResource(state_img);
        mStateLayout.setBackgroundColor(getResources().getColor(background_color));
    }
}
