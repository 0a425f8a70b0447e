/*
 * Centered hint dialog with a message and confirm and cancel buttons, whose texts and message
 * gravity come from chained setters. The setters only store values and initView applies them when
 * the content is built, so they must be called before the popup is shown. Confirm dismisses and
 * then calls HintpopupCallBack.confirm if one is set; cancel only dismisses.
 */
package com.priretia.base.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class CommonHintPopup extends CenterPopupView {
    private HintpopupCallBack hintpopupCallBack;
    private TextView mTextTV;
    private TextView mConfirmTV;
    private TextView mCancelTV;
    private TextView mVerticalLine;
    /**
     * Null or empty values leave the layout's own text in place.
     */
    String text;
    String confirmText;
    String cancelText;
    /**
     * Zero, the default, keeps the layout's gravity; positive android.view.Gravity flags such as
     * Gravity.CENTER replace it.
     */
    private int gravity;

    public CommonHintPopup(@NonNull Context context ) {
        super(context);
    }

    public void setHintpopupCallBack(HintpopupCallBack hintpopupCallBack) {
        this.hintpopupCallBack = hintpopupCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_common_hint;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView(){
        mTextTV = findViewById(R.id.tv_text_popup_hint);
        mConfirmTV = findViewById(R.id.tv_confirm_popup_hint);
        mCancelTV = findViewById(R.id.tv_cancel_popup_hint);
        mVerticalLine = findViewById(R.id.tv_vertical_line);
        mConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (hintpopupCallBack!=null) hintpopupCallBack.confirm();
            }
        });
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Each text is applied only when non-empty, so setData(null, "OK", "") changes just the
        // confirm label.
        if (mTextTV!=null&&!StringUtils.isEmpty(text)){
            mTextTV.setText(text);
        }
        if (mConfirmTV!=null&&!StringUtils.isEmpty(confirmText)){
            mConfirmTV.setText(confirmText);
        }
        if (mCancelTV!=null&&!StringUtils.isEmpty(cancelText)){
            mCancelTV.setText(cancelText);
        }
        // Only positive values apply, so Gravity.NO_GRAVITY, which is zero, cannot be set through
        // this popup.
        if (gravity>0) {
            mTextTV.setGravity(gravity);
        }
    }

    /**
     * 点击确认的回调
     */
    public interface HintpopupCallBack{
        void confirm();
    }

    /**
     * Any of the three may be null or empty to keep the matching default text.
     */
    public CommonHintPopup setData(String text, String confirmText, String cancelText){
        this.text = text;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        return this;
    }

    public CommonHintPopup setContentGravity(int gravity){
        this.gravity = gravity;
        return this;
    }
}
