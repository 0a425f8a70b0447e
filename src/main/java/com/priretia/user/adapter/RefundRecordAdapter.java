/*
 * Shows refund record lines in a SuperTextView, with each Set entry's title on the left and its
 * text on the right.
 */
package com.priretia.user.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Set;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;

import java.util.List;

public class RefundRecordAdapter extends BaseQuickAdapter<Set, BaseViewHolder> {


    public RefundRecordAdapter(int layoutResId, @Nullable List<Set> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Set item) {
        SuperTextView superTextView = helper.getView(R.id.tv_refund_record_item);
        superTextView.setLeftString(item.getTitle());
        // Only the text goes through StringUtils.getString; the title is set as is.
        superTextView.setRightString(StringUtils.getString(item.getText()));
    }
}
