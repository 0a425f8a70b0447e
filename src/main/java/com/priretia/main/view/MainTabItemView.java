package com.priretia.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretia.main.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 首页底部按钮：选中/默认两种图标和文字颜色，右上角可显示数量角标
 */
public class MainTabItemView extends BaseTabItem {

    private ImageView mIcon;
    private final TextView mTitle;
    private final TextView mMessage;
    private Drawable mDefaultDrawable; //默认状态的图标
    private Drawable mCheckedDrawable; //选中状态的图标
    private boolean mChecked;   //选中状态
    private int mDefaultTextColor = 0xFF333333;
    private int mCheckedTextColor = 0xFFFD1F50;

    public MainTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_main_tab_view, this, true);
        mIcon = (ImageView) findViewById(R.id.icon_item_main_tab);
        mTitle = (TextView) findViewById(R.id.title_item_main_tab);
        mMessage = (TextView) findViewById(R.id.tv_msg_item_main_tab);
    }

    public MainTabItemView(Context context) {
        this(context, null);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initialize(@DrawableRes int defaultIconRes, @DrawableRes int checkedIconRes, String title) {
        mDefaultDrawable = ContextCompat.getDrawable(getContext(), defaultIconRes);
        mCheckedDrawable = ContextCompat.getDrawable(getContext(), checkedIconRes);

        mTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            mIcon.setImageDrawable(mCheckedDrawable);
            mTitle.setTextColor(mCheckedTextColor);
        } else {
            mIcon.setImageDrawable(mDefaultDrawable);
            mTitle.setTextColor(mDefaultTextColor);
        }
        mChecked = checked;
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setDefaultDrawable(Drawable defaultDrawable) {
        mDefaultDrawable = defaultDrawable;
        if (!mChecked) {
            mIcon.setImageDrawable(defaultDrawable);
        }
    }

    @Override
    public void setSelectedDrawable(Drawable checkedDrawable) {
        mCheckedDrawable = checkedDrawable;
        if (mChecked) {
            mIcon.setImageDrawable(checkedDrawable);
        }
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        mMessage.setText("");
        mMessage.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * 数量角标，0及以下隐藏，超过99显示99+
     */
    @Override
    public void setMessageNumber(int number) {
        mMessage.setText(number > 99 ? "99+" : String.valueOf(number));
        mMessage.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    public void setTextDefaultColor(@ColorInt int color) {
        mDefaultTextColor = color;
    }

    public void setTextCheckedColor(@ColorInt int color) {
        mCheckedTextColor = color;
    }
}
