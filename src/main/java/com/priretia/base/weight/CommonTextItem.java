/*
 * A read-only row with a left title, a center TextView and optional left and right icons, inflated
 * from layout_common_text_item and styled from the CommonTextItem attributes. Construction reads
 * all the values, recycles the array, then inflates and applies them in one pass. The setters
 * afterwards change the center text or its alignment, the title, or whether the right icon shows.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;

/**
 * 左边是text在左边，中间是textView，右边是箭头图标
 * 使用方式：
 * <com.priretia.base.weight.CommonTextItem   // text item
 * android:id="@+id/item_four"
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * app:leftImageVisi="true"
 * app:leftImageResources="@mipmap/log_logo"
 * app:leftTitle="用户名名称"
 * app:leftTitleColor="@color/black_49"
 * app:leftTitleSize="@dimen/txt_14"
 * app:centerText="内容编辑"
 * app:centerTextColor="@color/black_49"
 * app:centerTextSize="@dimen/txt_14"
 * app:rightImageVisi="true"
 * app:rightImageResources="@mipmap/icon_right_arrow"
 * />
 */
public class CommonTextItem extends LinearLayout {
    /**
     * 左边标题
     */
    private TextView mTitle;
    /**
     * 中间
     */
    private TextView mText;
    /**
     * 左边图标
     */
    private ImageView mLeftImgV;
    /**
     * 右边图标
     */
    private ImageView mRightImgV;

    public CommonTextItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Views are inflated and assigned only when attrs is non-null; otherwise the view fields
        // stay null.
        if (null != attrs) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTextItem);
            // 右边图片是否可见
            boolean rightImageVisi = array.getBoolean(R.styleable.CommonTextItem_rightImageVisi, false);
            // getDrawable gives null for a missing resource attribute, and setting a null drawable
            // leaves the icon empty. Visibility flags default to false, so each icon is hidden
            // unless its Visi attribute is true.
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

            //  中间文字
            String centerText = array.getString(R.styleable.CommonTextItem_centerText);
            // 中间文字大小
            float centerTextSize = array.getDimension(R.styleable.CommonTextItem_centerTextSize, 1);
            // 中间文字颜色
            int centerTextColor = array.getColor(R.styleable.CommonTextItem_centerTextColor, Color.BLACK);

            // All reads happen before the recycle, since the array must not be used afterwards.
            array.recycle();    //  注意回收

            LayoutInflater.from(context).inflate(R.layout.layout_common_text_item, this);

            mTitle = findViewById(R.id.tv_title_common_text_item);
            mText = findViewById(R.id.tv_text_common_text_item);
            mLeftImgV = findViewById(R.id.iv_left_common_text_item);
            mRightImgV = findViewById(R.id.iv_right_common_text_item);

            mTitle.setText(leftTitle);
            mTitle.setTextColor(textColor);
            // Sizes are pixel values from getDimension with a fallback of 1, so a missing
            // leftTitleSize sets the title paint to 1 pixel.
            mTitle.getPaint().setTextSize(textSize);
            mText.setText(centerText);
            mText.setTextColor(centerTextColor);
            // Unlike the edit row, this is applied without a hasValue check, so a missing
            // centerTextSize also gives the center paint a size of 1 pixel.
            mText.getPaint().setTextSize(centerTextSize);

            /*右边图片*/
            mRightImgV.setVisibility(rightImageVisi ? VISIBLE : GONE);
            mRightImgV.setImageDrawable(rightImageResources);

            /*左边图片*/
            mLeftImgV.setVisibility(leftImageVisi ? VISIBLE : GONE);
            mLeftImgV.setImageDrawable(leftImageResources);
        }
    }

    /**
     * 给中间TextView赋值
     *
     * @param s 赋值的内容
     */
    public void setText(String s) {
        // Plain text here overwrites any styled content set earlier through setSpannableString.
        mText.setText(StringUtils.getString(s));
    }

    /**
     * 给中间TextView 设置单独修饰的字符串
     *
     * @param ss 赋值的内容
     */
    public void setSpannableString(SpannableString ss) {
        // A null argument is ignored, and the current text stays as it was.
        if (ss != null) {
            mText.setText(ss);
        }
    }

    /**
     * 给中间TextView 设置gravity
     *
     * @param gravity 内容的对齐方式
     */
    public void setTextGravity(int gravity) {
        // Takes android.view.Gravity constants and aligns the text inside the center view.
        mText.setGravity(gravity);
    }

    public void setTitle(String s) {
        mTitle.setText(StringUtils.getString(s));
    }

    /**
     * 设置右边图标显示与否
     *
     * @param visible true :显示  false:隐藏
     */
    public void setRightImgVisi(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden icon frees its space in the row.
        mRightImgV.setVisibility(visible ? VISIBLE : GONE);
    }
}
