/*
 * A RelativeLayout row with a title, an icon and a count badge. When inflated, it is configured
 * from XML attributes: title text, title colour, title size and icon drawable. Setters change the
 * title and icon afterwards, and setMsgNum shows or hides the badge.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;

/**
 * 带消息提示的栏目
 * 我的页面各个控件
 */

public class MessageTextView extends RelativeLayout {
    private TextView mTitle;
    private ImageView mImgV;
    private TextView mMsgNum;

    /**
     * Only the XML constructor exists, so instances come from layout inflation.
     */
    public MessageTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation and every field assignment happen only when attrs is non-null.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MessageTextView);
            boolean numVisi = a.getBoolean(R.styleable.MessageTextView_msgTextViewNumVisi, false);
            Drawable drawable = a.getDrawable(R.styleable.MessageTextView_msgTextViewImageRes);
            String title = a.getString(R.styleable.MessageTextView_msgTextViewTitle);
            // getDimension returns pixels. If the attribute is absent, the size is 1 px.
            float titleSize = a.getDimension(R.styleable.MessageTextView_msgTextViewTitleSize, 1);
            int titleClolor = a.getColor(R.styleable.MessageTextView_msgTextViewTitleColor, Color.BLACK);
            // Recycling is done only after every value has been copied into locals.
            a.recycle();
            LayoutInflater.from(context).inflate(R.layout.layout_message_textview, this);
            mTitle = (TextView) findViewById(R.id.tv_title_message_textview);
            mImgV = (ImageView) findViewById(R.id.iv_message_textview);
            mMsgNum = (TextView) findViewById(R.id.tv_num_message_textview);
            mTitle.setText(title);
            mTitle.setTextColor(titleClolor);
            // Sets the size on the Paint in pixels. This skips TextView.setTextSize, which would
            // read the value as sp.
            mTitle.getPaint().setTextSize(titleSize);
            mImgV.setImageDrawable(drawable);
        }


    }

    /**
     * 标题文字
     */
    public void setTitle(String title) {
        mTitle.setText(StringUtils.getString(title));
    }

    /**
     * 图片
     */
    public void setImgVDrawable(Drawable drawable) {
        mImgV.setImageDrawable(drawable);
    }

    public void setImgVSrc(int src) {
        mImgV.setImageResource(src);
    }

    /**
     * 消息数量
     */
    public void setMsgNum(int num) {
        if (num > 0) {
            if (num > 99) {
                mMsgNum.setText("99+");
            } else {
                mMsgNum.setText(num + "");
            }
            mMsgNum.setVisibility(VISIBLE);
        } else {
            mMsgNum.setVisibility(GONE);
        }
    }
}
