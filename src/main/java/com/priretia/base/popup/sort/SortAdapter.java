/*
 * Binds each Sort to a row showing its name. The selected item gets a visible check mark and the
 * FA0047 text color, while unselected rows hide the check and use color333333.
 */
package com.priretia.base.popup.sort;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.R;
import com.priretia.base.bean.Sort;

import java.util.List;

public class SortAdapter extends BaseQuickAdapter<Sort,BaseViewHolder> {

    /**
     * Used only to read resources in convert, so setContext must be called before any row binds,
     * or convert throws NullPointerException.
     */
    private Context context;

    public SortAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Sort item) {
        TextView nameTV = helper.getView(R.id.tv_name_sort);
        ImageView checkImgV = helper.getView(R.id.iv_check_sort);

        nameTV.setText(item.getName());
        // Both branches set visibility and color because holders are reused. Setting only the
        // selected case would leave a stale check and color on a recycled row.
        if(item.getSelected()){
            checkImgV.setVisibility(View.VISIBLE);
            nameTV.setTextColor(context.getResources().getColor(R.color.FA0047));
        }else{
            checkImgV.setVisibility(View.GONE);
            nameTV.setTextColor(context.getResources().getColor(R.color.color333333));
        }
    }
}
