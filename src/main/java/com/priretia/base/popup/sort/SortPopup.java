/*
 * Shows a list of sort options in a popup and lets the user pick one. setData copies the given
 * Sort items into a new list, builds a SortAdapter over it and installs the click handler. A tap
 * marks exactly that item selected, refreshes the rows, reports it to the listener and dismisses
 * the popup. The RecyclerView is looked up in the constructor, so setData works on the popup
 * returned by construction.
 */
package com.priretia.base.popup.sort;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.R;
import com.priretia.base.bean.Sort;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

public class SortPopup extends PartShadowPopupView {

    private RecyclerView mRecyclerView;
    private SortAdapter mAdapter;
    private List<Sort> list;

    public interface SortPopupInterface{
        void sortSelect(Sort sort);
    }

    private SortPopupInterface sortPopupInterface;

    public SortPopup(@NonNull Context context) {
        super(context);
        initView();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_sort;
    }

    public void initView(){
        mRecyclerView = findViewById(R.id.recyclerView_sort);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    public void setSortPopupInterface(SortPopupInterface sortPopupInterface) {
        this.sortPopupInterface = sortPopupInterface;
    }

    /**
     * Elements must be Sort. Only the list is copied; the Sort objects are shared with the caller,
     * so selection changes made here show on the caller's items too. Each call replaces the
     * adapter and its click listener.
     */
    public void setData(List list){
        this.list = new ArrayList<>();
        this.list.addAll(list);

        mAdapter =  new SortAdapter(R.layout.item_popup_sort,this.list);
        mAdapter.setContext(getContext());

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //状态更改
                changeSelect(position);
                //关闭
                dismiss();
            }
        });
    }

    /**
     * Single selection: with three items and selectPosition 1, the flags become false, true,
     * false. notifyDataSetChanged rebinds every row, and the listener then receives the item with
     * its flag already set, before the popup is dismissed.
     */
    private void changeSelect(int selectPosition){
        for(int i=0;i<list.size();i++){
            Sort item = list.get(i);
            if(i==selectPosition){
                item.setSelected(true);
            }else{
                item.setSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
        if(sortPopupInterface != null){
            sortPopupInterface.sortSelect(list.get(selectPosition));
        }

    }


}
