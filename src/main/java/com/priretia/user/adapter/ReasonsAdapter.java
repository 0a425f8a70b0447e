/*
 * Lists selectable reasons with one Map per row and marks as selected the row whose layout
 * position equals selectPosition, tinting it and greying every other row.
 */
package com.priretia.user.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReasonsAdapter extends BaseQuickAdapter<Map, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until a value is set.
     */
    private int selectPosition;

    /**
     * Only stores the index; rows redraw only when the adapter is notified.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public ReasonsAdapter(int layoutResId, @Nullable List<Map> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Map item) {
        if(item == null){
            return;
        }
        TextView mTextView = helper.getView(R.id.tv_reason_item);

        // Each entry overwrites the text, so the last value in iteration order is shown; a
        // single-entry map shows its only value.
        Iterator iterator= item.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry entry = (Map.Entry)iterator.next();
            mTextView.setText(StringUtils.getString((String) entry.getValue()));
        }

        // selected state and colour are both taken from the same comparison, so they always agree
        // for a row.
        mTextView.setSelected(selectPosition==helper.getLayoutPosition());
        mTextView.setTextColor(selectPosition == helper.getLayoutPosition()?mContext.getResources().getColor(R.color.FA0047):mContext.getResources().getColor(R.color.color909090));
    }
}
