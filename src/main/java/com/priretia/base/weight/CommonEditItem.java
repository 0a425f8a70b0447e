/*
 * A form row with a left title, a center AutoRightEditText and optional left and right icons,
 * built from layout_common_edit_item. It reads the CommonTextItem attribute set, which the
 * read-only row also uses. Construction reads every attribute, recycles the array, inflates the
 * layout, applies the values and finally registers the row as the field's text watcher. Each
 * finished edit then reaches an optional listener along with the row, and later setters forward to
 * the title or the field.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;

/**
 * 输入item，左边是text在左边，
 * 右边是箭头
 * 中间是输入框
 * 使用方式：
 * <com.priretia.base.weight.CommonEditItem //编辑型one_row_layout
 * android:id="@+id/one_row_layout"
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:layout_marginTop="15dp"
 * app:leftTitle="图集名称"
 * app:leftTitleColor="@color/black_de"
 * app:leftTitleSize="@dimen/txt_18"
 * />
 */

public class CommonEditItem extends LinearLayout implements TextWatcher {
    /**
     * 左边标题
     */
    private TextView mTitle;
    /**
     * 输入框
     */
    private AutoRightEditText mText;
    /**
     * 左边图标
     */
    private ImageView mLeftImgV;
    /**
     * 右边图标
     */
    private ImageView mRightImgV;

    public CommonEditItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public interface CommonEditItemInterface {
        void textChange(CommonEditItem item, String text);
    }

    private CommonEditItemInterface anInterface;

    public void setAnInterface(CommonEditItemInterface anInterface) {
        this.anInterface = anInterface;
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated and the view fields are assigned only when attrs is non-null;
        // otherwise the fields stay null.
        if (null != attrs) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTextItem);
            // 右边图片是否可见
            boolean rightImageVisi = array.getBoolean(R.styleable.CommonTextItem_rightImageVisi, false);
            // getDrawable returns null when the attribute is absent, and setImageDrawable(null)
            // leaves that icon without an image. Each icon is visible only when its Visi attribute
            // is true, since both default to false.
            Drawable rightImageResources = array.getDrawable(R.styleable.CommonTextItem_rightImageResources);

            // 左边图片是否可见
            boolean leftImageVisi = array.getBoolean(R.styleable.CommonTextItem_leftImageVisi, false);
            Drawable leftImageResources = array.getDrawable(R.styleable.CommonTextItem_leftImageResources);

            // 左边标题
            String leftTitle = array.getString(R.styleable.CommonTextItem_leftTitle);
            // 左边标题文字大小
            float textSize = array.getDimension(R.styleable.CommonTextItem_leftTitleSize, 1);
            // 左边标题文字颜色
            int textColor = array.getColor(R.styleable.CommonTextItem_leftTitleColor, Color.BLACK);

            //  中间输入框文字
            String centerText = array.getString(R.styleable.CommonTextItem_centerText);
            // 中间输入框输入的文字大小
            float centerTextSize = array.getDimension(R.styleable.CommonTextItem_centerTextSize, 1);
            // hasValue tells an absent centerTextSize apart from the fallback of 1. The field
            // therefore keeps its layout size unless the attribute is set.
            boolean hasCenterTextSize = array.hasValue(R.styleable.CommonTextItem_centerTextSize);
            // 中间输入框文字颜色
            int centerTextColor = array.getColor(R.styleable.CommonTextItem_centerTextColor, Color.BLACK);
            // 中间输入框的提示文字
            String centerHintTextColor = array.getString(R.styleable.CommonTextItem_centerHintText);
            // 中间输入框提示文字颜色
            int centerHintTextColorColor = array.getColor(R.styleable.CommonTextItem_centerHintTextColor, Color.BLACK);

            // Every attribute is read before this point, because a recycled TypedArray must not be
            // read again.
            array.recycle();    //  注意回收

            LayoutInflater.from(context).inflate(R.layout.layout_common_edit_item, this);

            mTitle = findViewById(R.id.tv_title_common_edit);
            mText = findViewById(R.id.ed_text_common_edit);
            mLeftImgV = findViewById(R.id.img_left_common_edit);
            mRightImgV = findViewById(R.id.img_right_common_edit);

            mTitle.setText(leftTitle);
            mTitle.setTextColor(textColor);
            // leftTitleSize falls back to 1 and is applied without a check, so without that
            // attribute the title paint gets a size of 1 pixel.
            mTitle.getPaint().setTextSize(textSize);
            // Set before the watcher is added below, so the initial centerText never reaches
            // afterTextChanged.
            mText.setText(centerText);
            mText.setTextColor(centerTextColor);
            if (hasCenterTextSize) {
                mText.getPaint().setTextSize(centerTextSize);
            }
            // The string read from centerHintText becomes the hint, and the next line colors it
            // with centerHintTextColor.
            mText.setHint(centerHintTextColor);
            mText.setHintTextColor(centerHintTextColorColor);

            /*右边图片*/
            mRightImgV.setVisibility(rightImageVisi ? VISIBLE : GONE);
            mRightImgV.setImageDrawable(rightImageResources);

            /*左边图片*/
            mLeftImgV.setVisibility(leftImageVisi ? VISIBLE : GONE);
            mLeftImgV.setImageDrawable(leftImageResources);

            // 输入框改变
            mText.addTextChangedListener(this);
        }
    }

    /**
     * 给输入框赋值
     *
     * @param s 赋值的内容
     */
    public void setText(String s) {
        // Runs through the text watcher, so the listener is told about the new value.
        mText.setText(StringUtils.getString(s));
    }

    /**
     * 输入框改变
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (anInterface != null) {
            // The row itself is passed so that one listener can serve several items.
            anInterface.textChange(this, mText.getText().toString());
        }
    }

    public void setTitle(String s) {
        mTitle.setText(StringUtils.getString(s));
    }

    public void setTextColor(int color) {
        // Changes the color of the input text only, not the title.
        mText.setTextColor(color);
    }

    public String getInputText() {
        return StringUtils.getString(mText.getText().toString());
    }

    public void setInputType(int textPassword) {
        mText.setInputType(textPassword);
    }

    public void setEditEnable(boolean isHIdden) {
        // true makes the field editable and false disables it.
        mText.setEnabled(isHIdden);
    }

    /**
     * 输入框限制长度
     */
    public void setInputMaxLength(int length) {
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        // Replaces every filter on the field with a single LengthFilter. For example, with 11 a
        // twelfth typed character is dropped. The filter acts on later edits only, so existing
        // longer text is not trimmed.
        mText.setFilters(filters);
    }
}
