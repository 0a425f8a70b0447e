/*
 * Renders the lower section of order details as title/text rows built from Set entries, using each
 * entry's flags to toggle a divider, a freight tag, a hint icon and an arrow.
 */
package com.priretia.user.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Set;
import com.priretia.user.R;

import java.util.List;

public class OrderDetailsBottomAdapter extends BaseQuickAdapter<Set, BaseViewHolder> {

    public OrderDetailsBottomAdapter(int layoutResId, @Nullable List<Set> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Set item) {
        if (item != null) {
            // Each boolean flag goes straight to setGone for its view.
            helper.setGone(R.id.line_item_bottom_order_detail, item.isHighDividerLine());
            helper.setText(R.id.tv_title_bottom_order_detail, item.getTitle());
            helper.setText(R.id.tv_text_bottom_order_detail, item.getText());
            helper.setGone(R.id.tv_freight_collect_footer_confirm_order, item.isFreightCollect());
            helper.setGone(R.id.iv_hint_footer_confirm_order, item.isShowHintImg());
            // The arrow is toggled only for the row titled 退款记录; because equals is called on the
            // title, it must be non-null.
            helper.setGone(R.id.iv_arrow_bottom_order_detail, item.getTitle().equals("退款记录"));
        }
    }
}
