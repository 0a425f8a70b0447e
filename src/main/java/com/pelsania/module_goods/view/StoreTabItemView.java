/*
 * Tab item for the bottom tab strip library, showing an icon and a title whose drawable and text
 * colour follow the checked state. initialize loads both icons from resources and sets the title,
 * but the icon is applied only when setChecked runs. setChecked picks the checked or default
 * drawable and colour and records the state. The drawable setters update the icon at once only
 * when it matches the current state, while the colour setters take effect on the next setChecked.
 */
package com.pelsania.module_goods.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsania.module_goods.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class StoreTabItemView extends BaseTabItem {

    private ImageView       mIcon;
    private final TextView  mTitle;
    private   Drawable mDefaultDrawable; //默认状态的图标
    private   Drawable mCheckedDrawable; //选中状态的图标
    /**
     * Starts false, so drawables set before any setChecked call are treated as default-state ones.
     */
    private boolean  mChecked;   //选中状态
    /**
     * Opaque ARGB colour ints used for the title; setTextDefaultColor and setTextCheckedColor
     * replace them.
     */
    private int mDefaultTextColor = 0xFF333333;
    private int mCheckedTextColor = 0xFFFD1F50;

    public StoreTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this, with true as the third argument, makes the icon and title lookups
        // below resolve inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.item_store_tab_view,this,true);
        mIcon = (ImageView) findViewById(R.id.icon_item_store_tab);
        mTitle = (TextView) findViewById(R.id.title_item_store_tab);
    }

    public StoreTabItemView(Context context) {
        // The shorter constructors chain down to the three-argument one, so the layout is inflated
        // on every path.
        this(context, null);
    }

    public StoreTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return StoreTabItemView.class.getName();
    }

    public void initialize(@DrawableRes int defaultIconRes, @DrawableRes int checkedIconRes, String title){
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
        // Recorded so the drawable setters know which of the two drawables is currently on screen.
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

    }

    @Override
    public void setMessageNumber(int number) {

    }

    public void setTextDefaultColor( @ColorInt int color) {
        mDefaultTextColor = color;
    }

    public void setTextCheckedColor(@ColorInt int color) {
        mCheckedTextColor = color;
    }
}
