/*
 * Shows a store's qualification images as titled sections, using a Store that may arrive before or
 * after the view exists. setStoreInfo keeps the store in mStore while the list view is missing.
 * processUI finds the view and replays the kept store. Each call that gets past both early returns
 * builds a new adapter and replaces the shown one.
 */
package com.pelsania.module_goods.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.StoreQualiAdapter;
import com.pelsania.module_goods.contract.IGoodsContract;
import com.pelsania.module_goods.presenter.GoodsPresenter;
import com.priretia.base.bean.Set;
import com.priretia.base.bean.Store;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreQualiFragment extends BaseFragment implements IGoodsContract.View {

    private RecyclerView mRecyclerView;
    private StoreQualiAdapter mAdapter;
    // 视图建好前到达的店铺信息
    private Store mStore;

    @Override
    public void processUI() {
        // Only finds the list view; the adapter is set by setStoreInfo, here when the store
        // arrived before the view.
        mRecyclerView = getActivity().findViewById(R.id.rv_store_quali);
        // If no store arrived earlier, mStore is null and this call does nothing.
        setStoreInfo(mStore);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_quali;
    }

    @Override
    public IPresenter createPresenter() {
        return new GoodsPresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    public void setStoreInfo(Store store) {
        // A null store is ignored and leaves any kept store in place.
        if (store == null) return;
        if (mRecyclerView == null) {
            mStore = store;
            return;
        }
        // Sections keep a fixed order, and each one is added only when its source is non-empty.
        // For example, a store with only brand pictures yields a single section.
        List<Set> setList = new ArrayList<>();
        if (!StringUtils.isEmpty(store.getBusinessLicence())) {
            Set set = new Set();
            set.setTitle("营业执照");
            // The licence is a single string, so it is wrapped in a one-item list to fit Set.
            List<Object> list = new ArrayList<>();
            list.add(store.getBusinessLicence());
            set.setList(list);
            setList.add(set);
        }
        if (!ListUtil.isEmpty(store.getCatePicList())) {
            Set set = new Set();
            set.setTitle("经营资质");
            set.setList(store.getCatePicList());
            setList.add(set);
        }
        if (!ListUtil.isEmpty(store.getBrandPicList())) {
            Set set = new Set();
            set.setTitle("品牌经营资质");
            set.setList(store.getBrandPicList());
            setList.add(set);
        }
        // With no non-empty source, the new adapter gets an empty list and shows nothing.
        mAdapter = new StoreQualiAdapter(R.layout.item_store_quali, setList);
        mRecyclerView.setAdapter(mAdapter);
    }
}
