/*
 * Renders each Brand as a grid cell showing its name, with the cell's look derived only from the
 * brand's selected flag. A selected brand shows the check icon, the highlight text color and the
 * highlight background. An unselected brand hides the check and uses black text and the plain
 * background.
 */
package com.priretia.base.popup.brand;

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
import com.priretia.base.bean.Brand;

import java.util.List;

public class BrandPopupAdapter extends BaseQuickAdapter<Brand, BaseViewHolder> {

    public BrandPopupAdapter(int layoutResId, @Nullable List<Brand> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Brand item) {
        RelativeLayout bg = helper.getView(R.id.rl_bg_brand_popup);
        TextView name = helper.getView(R.id.tv_name_brand_popup);
        ImageView check = helper.getView(R.id.iv_check_brand_popup);

        helper.setText(R.id.tv_name_brand_popup, item.getBrandName());
        // Both branches set all three views because view holders are recycled. Setting only one
        // branch would leave a previous item's selection styling on a reused cell.
        if (item.isSelected()) {
            check.setVisibility(View.VISIBLE);
            name.setTextColor(mContext.getResources().getColor(R.color.FA0047));
            bg.setBackgroundColor(mContext.getResources().getColor(R.color.FFF6F6));
        } else {
            check.setVisibility(View.GONE);
            name.setTextColor(Color.BLACK);
            bg.setBackgroundColor(mContext.getResources().getColor(R.color.F6F6F6));
        }
    }
}
