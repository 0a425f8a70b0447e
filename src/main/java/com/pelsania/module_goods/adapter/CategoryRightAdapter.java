/*
 * Shows the right category panel as a grouped list with one group per CateSection. Each group has
 * a header with the section's category name, one child per sub-category with its name and rounded
 * image, and a footer. The footer's line is shown only for the last group. Group and child counts
 * come from mGroups, and the bind methods read the same list by position.
 */
package com.pelsania.module_goods.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsania.module_goods.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priretia.base.bean.Cate;
import com.priretia.base.bean.CateSection;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;

import java.util.ArrayList;

public class CategoryRightAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The reference passed to the constructor is held as-is, so the caller's changes to that list
     * show up after the adapter is notified.
     */
    private ArrayList<CateSection> mGroups;

    public CategoryRightAdapter(Context context, ArrayList<CateSection> groups) {
        super(context);
        this.mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so no header, child or footer methods run.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There is no null check on mGroups here; this is only called for positions below
        // getGroupCount. A null sub-category list gives a group with zero children.
        ArrayList<Cate> subCates = mGroups.get(groupPosition).getSubCates();
        return subCates == null ? 0 : subCates.size();
    }

    /**
     * Every group gets a header and a footer, even one with no children.
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    /**
     * viewType is ignored because each of the three item kinds has a single layout.
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_category_right_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.item_category_right_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_category_right_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        CateSection cateSection = mGroups.get(groupPosition);
        if (cateSection!=null&&cateSection.getCate()!=null){
            holder.setText(R.id.tv_name_item_category_right_section, StringUtils.getString(cateSection.getCate().getCateName()));
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        TextView line = holder.get(R.id.line_item_category_right_footer);
        // For example, with 3 groups only the footer at groupPosition 2 shows the line, and the
        // footers at 0 and 1 hide it with GONE, so they take no space.
        line.setVisibility(mGroups != null && groupPosition == mGroups.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        CateSection cateSection = mGroups.get(groupPosition);
        // An empty or null sub-category list returns early, before get(childPosition) could throw.
        if (cateSection==null||ListUtil.isEmpty(cateSection.getSubCates())){
            return;
        }
        Cate cate = cateSection.getSubCates().get(childPosition);
        if (cate != null) {
            holder.setText(R.id.tv_name_item_category_right, StringUtils.getString(cate.getCateName()));
            ImageView tv_image_item_category_right = holder.get(R.id.tv_image_item_category_right);
            // The same placeholder is used while loading and on failure, and the corners are
            // rounded by DpUtil.dip2px(mContext, 5) pixels.
            Glide.with(mContext)
                    .load(cate.getCateImg())
                    .apply(new RequestOptions()
                            .error(R.drawable.icon_placeholder)
                            .placeholder(R.drawable.icon_placeholder)
                            .transform(new RoundedCorners(DpUtil.dip2px(mContext, 5))))
                    .into(tv_image_item_category_right);
        }
    }
}
