/*
 * Renders each Set entry of a settings list as a title, a content string passed through
 * StringUtils.getString, and a red point whose visibility follows isNewVersion.
 */
package com.priretia.user.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.Set;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;

import java.util.List;

public class SetAdapter extends BaseQuickAdapter<Set, BaseViewHolder> {
    public SetAdapter(int layoutResId, @Nullable List<Set> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Set item) {
        helper.setText(R.id.tv_title_set_item, item.getTitle());
        helper.setText(R.id.tv_content_set_item, StringUtils.getString(item.getText()));
        helper.setGone(R.id.iv_new_version_red_point, item.isNewVersion());
        // The two divider calls use opposite flags, so exactly one of the thin and thick divider
        // views is visible per row.
        helper.setGone(R.id.thinline_set, !item.isHighDividerLine());
        helper.setGone(R.id.thickline_set, item.isHighDividerLine());
    }
}
