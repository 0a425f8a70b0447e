/*
 * Lays out filter options as groups, each with a title header and selectable child chips, using a
 * grouped RecyclerView adapter with no footers. A group with more than nine children shows only
 * nine until its open flag is set, and then shows maxChildCount children. Open and selection state
 * live in the GoodsFilterGroup and GoodsFilterChild objects, so the owner changes them and
 * refreshes the adapter.
 */
package com.priretia.base.popup.goodsfilter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priretia.base.R;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;

import java.util.List;

public class GoodsFilterAdapter extends GroupedRecyclerViewAdapter {
    private List<GoodsFilterGroup> mGroups;

    public GoodsFilterAdapter(Context context, List<GoodsFilterGroup> groups) {
        super(context);
        this.mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    /**
     * For example, 14 children in a closed group give 9, and the same group open with
     * maxChildCount 14 gives 14. maxChildCount must not exceed the child list size, because each
     * shown position is read from the list when it is bound.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        GoodsFilterGroup group = mGroups.get(groupPosition);
        if (group == null || ListUtil.isEmpty(group.getChildList())) return 0;
        return group.getChildList().size() <= 9 ? group.getChildList().size() : (group.isOpen() ? group.getMaxChildCount() : 9);
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_popup_goods_filter;
    }

    /**
     * Returns 0 because hasFooter is false for every group, so a footer layout is never requested.
     */
    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_popup_goods_filter;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        GoodsFilterGroup group = mGroups.get(groupPosition);
        ImageView openImage = holder.get(R.id.tv_open_popup_goods_filter);
        if (group != null) {
            holder.setText(R.id.tv_group_name_popup_goods_filter, StringUtils.getString(group.getTitle()));
            List<GoodsFilterChild> childList = group.getChildList();
            // Uses the same nine-child limit as getChildrenCount, so the expand icon appears
            // exactly on groups that can be expanded.
            openImage.setVisibility(ListUtil.isEmpty(childList) || childList.size() <= 9 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        TextView nameView = holder.get(R.id.tv_name_popup_goods_filter);
        GoodsFilterGroup group = mGroups.get(groupPosition);
        if (group == null || ListUtil.isEmpty(group.getChildList())) return;
        GoodsFilterChild child = group.getChildList().get(childPosition);
        nameView.setText(StringUtils.getString(child.getTitle()));

        // Both branches set the background and the text color, because a reused chip may still
        // carry the other style.
        if (child.isSelect()) {
            nameView.setBackgroundResource(R.drawable.bg_filtrate_menu_select);
            nameView.setTextColor(mContext.getResources().getColor(R.color.FA0047));
        } else {
            nameView.setBackgroundResource(R.drawable.bg_filtrate_menu);
            nameView.setTextColor(mContext.getResources().getColor(R.color.color333333));
        }
    }
}
