/*
 * A bottom tab button with StoreTabItemView's look plus a badge text view inflated into itself.
 * The dot setter and the number setter both drive that one badge view.
 */
package com.priretia.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelsania.module_goods.view.StoreTabItemView;
import com.priretia.main.R;

/**
 * 首页底部按钮：店铺底部按钮的样式，右上角可显示数量角标
 */
public class MainTabItemView extends StoreTabItemView {

    private final TextView mMessage;

    public MainTabItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_main_tab_view, this, true);
        mMessage = (TextView) findViewById(R.id.tv_msg_item_main_tab);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        // In dot mode the text is cleared, so a count left over from setMessageNumber does not
        // show.
        mMessage.setText("");
        mMessage.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * 数量角标，0及以下隐藏，超过99显示99+
     */
    @Override
    public void setMessageNumber(int number) {
        // 150 shows "99+", 7 shows "7", and 0 sets "0" but hides the badge.
        mMessage.setText(number > 99 ? "99+" : String.valueOf(number));
        mMessage.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }
}
