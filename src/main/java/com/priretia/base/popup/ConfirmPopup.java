/*
 * Centered message popup with a single confirm button. setData stores the message, and initView
 * copies it into the text view only if it is non-empty, so it must be set before the popup is
 * shown. Tapping the button dismisses the popup and calls ConfirmPopupCallBack.confirm when a
 * callback is set.
 */
package com.priretia.base.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class ConfirmPopup extends CenterPopupView {
    private ConfirmPopupCallBack confirmPopupCallBack;
    private TextView mTextTV;
    private SuperButton mConfirmBtn;
    String text;

    public ConfirmPopup(@NonNull Context context ) {
        super(context);
    }

    public void setConfirmPopupCallBack(ConfirmPopupCallBack confirmPopupCallBack) {
        this.confirmPopupCallBack = confirmPopupCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView(){
        mTextTV = findViewById(R.id.tv_text_popup_hint);
        mConfirmBtn = findViewById(R.id.btn_confirm_popup_hint);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (confirmPopupCallBack !=null) confirmPopupCallBack.confirm();
                dismiss();
            }
        });

        // A null or empty message keeps the layout's default text.
        if (!StringUtils.isEmpty(text)){
            mTextTV.setText(text);
        }
    }

    /**
     * 点击确认的回调
     */
    public interface ConfirmPopupCallBack {
        void confirm();
    }

    public ConfirmPopup setData(String text){
        this.text = text;
        return this;
    }
}
