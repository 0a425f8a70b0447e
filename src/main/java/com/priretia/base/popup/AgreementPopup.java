/*
 * Centered privacy-agreement prompt with two choices. Confirm dismisses, records consent through
 * SPUtils and asks JPush to request permissions; cancel dismisses and ends the whole app through
 * AppManager.
 */
package com.priretia.base.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.priretia.base.R;
import com.priretia.base.base.AppManager;
import com.priretia.base.utils.SPUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class AgreementPopup extends CenterPopupView {
    private TextView mCancelTV;
    private TextView mConfirmTV;
    public AgreementPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_agreement;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView(){
        // Both ids must exist in popup_agreement, because the listeners below are set without null
        // checks.
        mConfirmTV = findViewById(R.id.tv_confirm_popup_agreement);
        mCancelTV = findViewById(R.id.tv_cancel_popup_agreement);
        mConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Consent is stored under the "privacy" key in the "pelsania" preferences before
                // permission is requested.
                SPUtils.getInstance("pelsania").put("privacy",true);     //隐私协议同意
                JPushInterface.requestPermission(getContext());         //同意后请求权限
            }
        });
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Declining ends the app, not only this popup.
                AppManager.getAppManager().AppExit();   //退出应用
            }
        });

    }
}
