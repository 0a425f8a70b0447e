/*
 * Draws one grid cell per Cate and switches the check mark, name colour and background between a
 * selected and an unselected style according to the item's selected flag.
 */
package com.priretia.base.popup.cate;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.R;
import com.priretia.base.bean.Cate;

import java.util.List;

public class CatePopupAdapter extends BaseQuickAdapter<Cate, BaseViewHolder> {

    public CatePopupAdapter(int layoutResId, @Nullable List<Cate> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Cate item) {

        RelativeLayout mBG = (RelativeLayout) helper.getView(R.id.rl_bg_cate_popup);
        TextView mName = (TextView) helper.getView(R.id.tv_name_cate_popup);
        ImageView mItemCheck = (ImageView) helper.getView(R.id.iv_check_cate_popup);

        helper.setText(R.id.tv_name_cate_popup, item.getCateName());

        // Both branches set all three views, which is needed because holders are recycled and a
        // cell that was selected earlier must be restyled when reused.
        if(item.isSelected()){
            mItemCheck.setVisibility(View.VISIBLE);
            mName.setTextColor(mContext.getResources().getColor(R.color.FA0047));
            mBG.setBackgroundColor(mContext.getResources().getColor(R.color.FFF6F6));
        } else {
            mItemCheck.setVisibility(View.GONE);
            // The unselected text uses plain black instead of a colour resource.
            mName.setTextColor(Color.BLACK);
            mBG.setBackgroundColor(mContext.getResources().getColor(R.color.F6F6F6));
        }

    }

}
