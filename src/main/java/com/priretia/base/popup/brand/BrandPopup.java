/*
 * Partial-shadow dropdown for picking brands from a two-column grid. Each Brand carries its own
 * selected flag, which item taps toggle in place. Confirm collects the ids of the selected brands,
 * as Long values in list order, into selectList, passes that list to BrandPopupInterface and
 * dismisses. Reset clears every flag and reports the empty list without dismissing. The interface
 * must be set before reset or confirm is tapped, because both call it without a null check.
 */
package com.priretia.base.popup.brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.R;
import com.priretia.base.bean.Brand;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.weight.GridSpacingItemDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.impl.PartShadowPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BrandPopup extends PartShadowPopupView {

    private BrandPopupInterface brandPopupInterface;

    private BrandPopupAdapter mAdapter;

    //数据
    private List<Brand> list;
    private List selectList;

    private TextView mReset, mConfirm;
    private RecyclerView mRecyclerView;

    public BrandPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_brand;
    }

    /**
     * onCreate builds the adapter from list; setData after creation hands the new list to the
     * adapter.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        // setData may never run before onCreate, so an empty default keeps the adapter and the
        // reset and confirm loops from iterating null.
        if (list == null) {
            list = new ArrayList<>();
        }
        selectList = new ArrayList();

        mReset = findViewById(R.id.tv_reset_brand_popup);
        mConfirm = findViewById(R.id.tv_confirm_brand_popup);
        mRecyclerView = findViewById(R.id.recyclerView_brand_popup);


        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                2, DpUtil.dip2px(getContext(), 10), DpUtil.dip2px(getContext(), 10), false));
        mAdapter = new BrandPopupAdapter(R.layout.item_popup_brand, list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelect(position);
            }
        });
        initClick();
    }

    @SuppressLint("CheckResult")
    private void initClick() {
        // throttleFirst drops repeat taps within 500 ms, so one burst of taps resets and reports
        // only once.
        RxView.clicks(mReset).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                for (Brand brand : list) {
                    brand.setSelected(false);
                }
                selectList.clear();
                mAdapter.notifyDataSetChanged();
                // The listener receives the popup's own selectList instance. A listener that keeps
                // the reference will see it cleared and refilled by later reset or confirm taps.
                brandPopupInterface.brandSelect(selectList);
            }
        });
        RxView.clicks(mConfirm).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // The list is rebuilt from the flags on every confirm, so brands deselected since
                // the last confirm drop out and no id is added twice.
                selectList.clear();
                for (Brand brand : list) {
                    if (brand.isSelected()) {
                        selectList.add(Long.valueOf(brand.getBrandId()));
                    }
                }
                brandPopupInterface.brandSelect(selectList);
                dismiss();
            }
        });
    }

    public void setBrandPopupInterface(BrandPopupInterface brandPopupInterface) {
        this.brandPopupInterface = brandPopupInterface;
    }

    public void setData(List list) {
        // Setting data after onCreate swaps this.list and gives the adapter the same new list.
        this.list = new ArrayList<>();
        if (list != null) {
            this.list.addAll(list);
        }
        if (mAdapter != null) {
            mAdapter.setNewData(this.list);
        }
    }

    /**
     * position comes from the adapter's click and indexes list directly, which holds because the
     * adapter displays this same list. Nothing is reported to the listener until confirm or reset.
     */
    private void changeSelect(int position) {
        Brand brand = list.get(position);
        brand.setSelected(brand.isSelected() ? false : true);
        mAdapter.notifyItemChanged(position);
    }

    public interface BrandPopupInterface {
        void brandSelect(List list);
    }
}
