/*
 * A composite input made of an inflated AutoRightEditText and a clear icon, styled from
 * ClearEditText XML attributes. The container registers itself as the field's focus and text
 * listener and as the icon's click listener. As a result, the icon shows only while the field
 * holds text, and each finished edit reaches an optional listener together with this container.
 * Tapping the icon empties the field, and that runs the same text callback.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;

/**
 * Description : 带删除的输入框
 * 使用方法：
 * <com.priretia.base.weight.ClearEditText: //带清除的输入框
 * android:id="@+id/ed_user_modify"
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:layout_marginTop="15dp"
 * />
 */
public class ClearEditText extends LinearLayout implements
        View.OnFocusChangeListener, View.OnClickListener, TextWatcher {
    //清除图标
    private ImageView mClear;
    //输入框
    private AutoRightEditText mEditText;

    public interface ClearEditTextInterface {
        void textChange(ClearEditText view, String text);
    }

    private TypedArray mTypeArray;
    private Context mContext;
    private ClearEditTextInterface anInterface;

    public void setAnInterface(ClearEditTextInterface anInterface) {
        this.anInterface = anInterface;
    }

    public ClearEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        LayoutInflater.from(context).inflate(R.layout.layout_clear_edittext, this);

        init(context, mTypeArray);
    }

    private void init(Context context, TypedArray typedArray) {
        mClear = findViewById(R.id.iv_clear_edittext);
        mEditText = findViewById(R.id.et_clear_edittext);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);
        mClear.setOnClickListener(this);

        // 提示文字
        String hintText = typedArray.getString(R.styleable.ClearEditText_hintText);
        // 提示文字颜色
        int hintColor = typedArray.getColor(R.styleable.ClearEditText_hintColor, Color.BLACK);
        // 输入的文字颜色
        int textColor = typedArray.getColor(R.styleable.ClearEditText_text_color, Color.BLACK);
        // 最大输入长度
        int maxLength = typedArray.getInt(R.styleable.ClearEditText_maxLength, 10000000);
        // 输入的文字大小
        float textSize = typedArray.getDimension(R.styleable.ClearEditText_textTextSize, mEditText.getTextSize());

        mEditText.setTextColor(textColor);
        // Sets the size directly on the paint, in pixels as getDimension returns. With no
        // textTextSize, the field's current size is written back unchanged.
        mEditText.getPaint().setTextSize(textSize);
        mEditText.setHint(hintText);
        mEditText.setHintTextColor(hintColor);
        // Replaces any filters already on the field. Without a maxLength attribute the cap is
        // 10000000 characters.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 输入框焦点改变
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the icon only if the field has text; losing focus always hides it.
        if (hasFocus) {
            if (!StringUtils.isEmpty(mEditText.getText().toString())) {
                mClear.setVisibility(VISIBLE);
            } else {
                mClear.setVisibility(GONE);
            }
        } else {
            mClear.setVisibility(GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unlike onFocusChange, this does not check focus, so text set through setText while the
        // field is unfocused also shows the icon.
        if (!StringUtils.isEmpty(mEditText.getText().toString())) {
            mClear.setVisibility(VISIBLE);
        } else {
            mClear.setVisibility(GONE);
        }
        if (anInterface != null) {
            // The container is passed so that one listener can tell several ClearEditText views
            // apart.
            anInterface.textChange(this, mEditText.getText().toString());
        }
    }

    /**
     * 清除输入框
     */
    @Override
    public void onClick(View v) {
        // Emptying the field triggers afterTextChanged, which hides the icon and sends the
        // listener an empty string.
        mEditText.setText("");
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    /*
    *外部使用方法
    * */
    public String getInputText() {
        return StringUtils.getString(mEditText.getText().toString());
    }

    public void setInputType(int textPassword) {
        mEditText.setInputType(textPassword);
    }

    /**
     * 给EditText赋值
     *
     * @param s 赋值的内容
     */
    public void setText(String s) {
        // Goes through the text watcher, so the icon and the listener update just as for typed
        // text.
        mEditText.setText(StringUtils.getString(s));
    }

    /**
     * 获取EditText内部控件。
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 截获焦点
     */
    public void setFocus() {
        // Made focusable first, since requestFocus does nothing for a view that cannot take focus.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
    }

    /**
     * 隐藏清除按钮
     *
     * @param b 是否隐藏
     */
    public void hiddenClear(boolean b) {
        // Lasts only until the next text or focus change, because both set the icon's visibility
        // again. GONE also frees the icon's space.
        mClear.setVisibility(b ? GONE : VISIBLE);
    }

    /**
     * 添加imeOptions属性
     */
    public void setImeOptions(int imeOptionsDone) {
        mEditText.setImeOptions(imeOptionsDone);
    }


}
