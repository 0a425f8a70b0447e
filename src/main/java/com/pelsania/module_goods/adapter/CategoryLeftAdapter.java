/*
 * Binds each Cate to a row in the left category column. The row's look is taken only from
 * cate.isSelected(): a selected row gets a white background, a shown marker, and 15 dp bold dark
 * text. An unselected row gets the F6F6F6 background and 13 dp regular grey text.
 */
package com.pelsania.module_goods.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.widget.TextView;

import com.pelsania.module_goods.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Cate;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.StringUtils;

import java.util.List;

public class CategoryLeftAdapter extends BaseQuickAdapter<Cate, BaseViewHolder> {

    public CategoryLeftAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Cate cate) {
        boolean selected = cate.isSelected();
        // The marker view's visibility is driven straight by the selected flag through setGone.
        holder.setGone(R.id.tv_select_item_category_left, selected);
        holder.setBackgroundColor(R.id.ll_item_category_left, selected ? Color.WHITE : mContext.getResources().getColor(R.color.F6F6F6));
        TextView nameView = holder.getView(R.id.tv_name_item_category_left);
        nameView.setText(StringUtils.getString(cate.getCateName()));
        TextPaint paint = nameView.getPaint();
        // Both branches set colour, size and bold, because recycled holders keep the previous
        // row's paint settings and would show a wrong style otherwise.
        if (selected) {
            nameView.setTextColor(mContext.getResources().getColor(R.color.color333333));
            // The pixel value from DpUtil.dip2px goes onto the TextPaint directly, so no sp
            // scaling from TextView.setTextSize applies.
            paint.setTextSize(DpUtil.dip2px(mContext, 15));
            paint.setFakeBoldText(true);
        } else {
            nameView.setTextColor(mContext.getResources().getColor(R.color.color666666));
            paint.setTextSize(DpUtil.dip2px(mContext, 13));
            paint.setFakeBoldText(false);
        }
    }

}
