/*
 * Centered text-entry dialog with a title and confirm and cancel buttons. Chained setters store
 * the initial text, hint, title, input type and text size; initView applies each only when it is
 * non-empty or positive, so they must be set before the popup is shown. Confirm rejects empty
 * input with a toast and keeps the popup open; otherwise it dismisses and passes the entered text
 * to InputPopupCallBack.
 */
package com.priretia.base.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class InputPopup extends CenterPopupView {
    private String inputText;
    private String hintText;
    private String title;
    /**
     * Size in dp, with zero keeping the layout's size; setTextSize(16) gives 16dp through
     * COMPLEX_UNIT_DIP.
     */
    private int textSize;
    private InputPopupCallBack inputPopupCallBack;
    private TextView mConfirmTV;
    private TextView mCancelTV;
    private EditText mInput;
    private TextView mTitleTV;
    /**
     * android.text.InputType flags; zero keeps the layout's input type.
     */
    private int inputType;

    public InputPopup(@NonNull Context context ) {
        super(context);
    }

    public void setInputPopupCallBack(InputPopupCallBack inputPopupCallBack) {
        this.inputPopupCallBack = inputPopupCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_input;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView(){
        mInput = findViewById(R.id.et_popup_input);

        mTitleTV = findViewById(R.id.tv_title_popup_input);
        mConfirmTV = findViewById(R.id.tv_confirm_input);
        mCancelTV = findViewById(R.id.tv_cancel_input);
        mConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read from the EditText at click time, so the user's edits count, not
                // the stored inputText.
                if (StringUtils.isEmpty(mInput.getText().toString())) {
                    ToastUtils.showShort("输入不能为空");
                    return;
                }
                // Dismissing only after the check lets the user correct an empty entry without
                // reopening the dialog.
                dismiss();
                if (inputPopupCallBack !=null) inputPopupCallBack.confirm(mInput.getText().toString());
            }
        });
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        if (!StringUtils.isEmpty(inputText)){
            mInput.setText(inputText);
        }
        if (!StringUtils.isEmpty(hintText)){
            mInput.setHint(hintText);
        }
        if (!StringUtils.isEmpty(title)){
            mTitleTV.setText(title);
        }
        // Zero equals InputType.TYPE_NULL, which therefore cannot be applied through this path.
        if (inputType>0){
            mInput.setInputType(inputType);
        }
        if (textSize>0){
            mInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        }
    }

    /**
     * 点击确认的回调
     */
    public interface InputPopupCallBack {
        void confirm(String text);
    }

    public InputPopup setInputText (String inputText){
        this.inputText = inputText;
        return this;
    }
    public InputPopup setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }
    public InputPopup setTitle(String title){
        this.title = title;
        return this;
    }

    public InputPopup setInputType(int inputType){
        this.inputType = inputType;
        return this;
    }

    public InputPopup setTextSize(int textSize){
        this.textSize = textSize;
        return this;
    }


}
