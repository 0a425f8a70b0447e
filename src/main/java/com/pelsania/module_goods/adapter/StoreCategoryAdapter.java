/*
 * Shows a store's custom categories as a grouped list. Each top-level StoreCate becomes a group
 * header with its name, and the entries of its getStoreCateList become the child rows under it.
 * getGroupCount and getChildrenCount size the groups from the list given to the constructor, and
 * the bind methods look items up by the same group and child positions.
 */
package com.pelsania.module_goods.adapter;

import android.content.Context;

import com.pelsania.module_goods.R;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priretia.base.bean.StoreCate;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;

import java.util.List;

/**
 * 店铺自定义分类
 * */
public class StoreCategoryAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Kept by reference, not copied; a null list yields zero groups.
     */
    private List<StoreCate> mGroups;

    public StoreCategoryAdapter(Context context, List<StoreCate> groups) {
        super(context);
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null?0:mGroups.size();
    }


    /**
     * Returns 0 for a null group or when ListUtil.isEmpty reports its child list empty, so such a
     * group shows only its header.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        StoreCate storeCate = mGroups.get(groupPosition);

        if (storeCate == null){
            return 0;
        }

        if (ListUtil.isEmpty(storeCate.getStoreCateList())){
            return 0;
        }

        return storeCate.getStoreCateList().size();
    }

    /**
     * Every group gets a header; hasFooter returns false for all groups, which pairs with the 0
     * footer layout and empty footer binder below.
     */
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
        return R.layout.item_store_category_header_view;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_store_category_child_view;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

        StoreCate storeCate = mGroups.get(groupPosition);

        holder.setText(R.id.tv_title_item_store_category_header_view, StringUtils.getString(storeCate.getCateName()));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        StoreCate storeCate = mGroups.get(groupPosition);

        if (ListUtil.isEmpty(storeCate.getStoreCateList())){
            return;
        }

        // Children are cast to StoreCate, so the child list must hold StoreCate objects; the empty
        // check above returns without touching the row's text.
        StoreCate childStoreCate = (StoreCate) storeCate.getStoreCateList().get(childPosition);

        holder.setText(R.id.tv_title_item_store_category_child_view, StringUtils.getString(childStoreCate.getCateName()));
    }
}
