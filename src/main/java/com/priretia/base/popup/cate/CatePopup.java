/*
 * Shows categories in a two-column grid inside a part-shadow popup and reports the chosen category
 * ids through CatePopupInterface. Tapping a cell flips that Cate's own selected flag and redraws
 * only that cell. Reset clears every flag and reports an empty list without closing the popup.
 * Confirm collects the ids of the selected categories in list order, reports them and dismisses.
 * setData must run before onCreate, because onCreate hands the current list to the adapter.
 */
package com.priretia.base.popup.cate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.R;
import com.priretia.base.bean.Cate;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.weight.GridSpacingItemDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.impl.PartShadowPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CatePopup extends PartShadowPopupView {

    private TextView mReset, mConfirm;
    private RecyclerView mRecyclerView;
    private CatePopupAdapter mAdapter;
    private List<Cate> list;
    /**
     * Raw list of category ids shared between reset and confirm; listeners receive this same
     * instance, which is cleared and refilled on the next click.
     */
    private List selectList;
    private CatePopupInterface catePopupInterface;

    public CatePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_cate;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Keeps a list already supplied by setData and only creates an empty one when none was
        // given.
        if(list == null) list = new ArrayList<>();
        selectList = new ArrayList();

        mReset = (TextView) findViewById(R.id.tv_reset_cate_popup);
        mConfirm = (TextView) findViewById(R.id.tv_confirm_cate_popup);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_cate_popup);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DpUtil.dip2px(getContext(), 10), DpUtil.dip2px(getContext(), 10), false));

        mAdapter = new CatePopupAdapter(R.layout.item_popup_cate, list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelect(position);
            }
        });
        initClick();
    }

    public void setCatePopupInterface(CatePopupInterface catePopupInterface){
        this.catePopupInterface = catePopupInterface;
    }

    @SuppressLint("CheckResult")
    private void initClick(){
        // Only the first click in each 500 ms window is handled, so a double tap resets once.
        RxView.clicks(mReset).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                for (Cate cate : list) {
                    cate.setSelected(false);
                }
                selectList.clear();
                mAdapter.notifyDataSetChanged();
                // setCatePopupInterface must be called before either button is clicked, because
                // the callback is invoked directly.
                catePopupInterface.cateSelect(selectList);
            }
        });

        RxView.clicks(mConfirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                selectList.clear();
                for (Cate cate : list) {
                    if (cate.isSelected()) selectList.add(cate.getCateId());
                }
                catePopupInterface.cateSelect(selectList);
                dismiss();
            }
        });
    }


    /**
     * Copies the elements into a new list, so later changes to the caller's list don't reach the
     * popup; null gives an empty list. Call it before the popup is first shown, since the adapter
     * keeps the list it received in onCreate.
     */
    public void setData(List list) {
        this.list = new ArrayList<>();
        if(list != null) this.list.addAll(list);
    }


    /** 改变选择状态 */
    private void changeSelect(int position) {
        // position indexes the field directly, which works because the adapter was built on this
        // same list instance.
        Cate cate = list.get(position);
        cate.setSelected(!cate.isSelected());
        mAdapter.notifyItemChanged(position);
    }


    public interface CatePopupInterface{

        void cateSelect(List selectList);

    }

}
