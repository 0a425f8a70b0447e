/*
 * Shows stores that match a keyword from the fragment arguments as a paged vertical list.
 * initHttpParams builds one request map, requestData writes the current page into it and asks
 * SearchStorePresenter for stores, and storesListResponse appends the results, advances page and
 * shows an empty view when nothing was found. Tapping a row opens that store's page by its id.
 */
package com.pelsania.module_goods.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.SearchStoreAdapter;
import com.pelsania.module_goods.contract.ISearchStoreContract;
import com.pelsania.module_goods.presenter.SearchStorePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.Store;
import com.priretia.base.bean.StoreListData;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.UVPVUtils;
import com.priretia.base.weight.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStoreFragment extends BaseFragment implements ISearchStoreContract.View {
    private String keyword;
    private RecyclerView mRecyclerView;
    private SearchStoreAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private EmptyView emptyView;
    private List<Store> storeList;
    /**
     * Next page to request; goes up only when a response has content.
     */
    private int page = 0;
    /**
     * One map reused for every request, with pageNum rewritten each time.
     */
    private Map httpParams;

    @Override
    public void getBundle() {
        Bundle bundle = getArguments();
        // Without arguments, keyword stays null and is passed through StringUtils.getString into
        // the request.
        if (bundle != null) {
            keyword = bundle.getString("keyword");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_store;
    }

    @Override
    public void processUI() {
        // Built once here, but attached to the adapter only when a response leaves the list empty.
        emptyView = new EmptyView(getActivity()).setEmptyImgV(R.drawable.icon_empty_goods).setHintText("老板，没有搜到相关商店～");

        mRecyclerView = getActivity().findViewById(R.id.recyclerView_search_store);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreshLayout = getActivity().findViewById(R.id.refresh_search_store);
        // Pull-to-refresh is off; only load-more is used.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        //刷新页面
        initHttpParams();
        requestData(true);
        UVPVUtils.send(SearchStoreFragment.class.getSimpleName());
    }

    @Override
    public void initAdapter() {
        // Needs mRecyclerView, which processUI assigns.
        storeList = new ArrayList<>();
        mAdapter = new SearchStoreAdapter(R.layout.item_search_store, storeList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void eventClick() {
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
                // Ends the loading indicator after 10 seconds if no response comes;
                // storesListResponse ends it at once otherwise.
                smartRefreshLayout.finishLoadMore(10000);
            }
        });
        //点击item
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes storeList directly, and the store's id decides the page
                // opened.
                Store store = storeList.get(position);
                jumpToStore(store.getStoreId());
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        return new SearchStorePresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getRootView().removeAllViews();
    }

    //商店列表返回数据
    @Override
    public void storesListResponse(StoreListData storeListData) {
        // Stops the indicator even when the data is null.
        smartRefreshLayout.finishLoadMore();
        if (storeListData !=null){
            // page is 0 only for the first load, so the clear runs then.
            if (page == 0){
                storeList.clear();
            }
            // An empty page leaves page unchanged, so the next load asks for the same number.
            if (!ListUtil.isEmpty(storeListData.getContent())){
                page++;
                storeList.addAll(storeListData.getContent());
            }
            // A last page turns load-more off.
            if (storeListData.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // Example: a keyword with no matches leaves storeList empty and attaches the empty
            // view with its hint.
            if (ListUtil.isEmpty(storeList)){
                mAdapter.setEmptyView(emptyView);
            }
            mAdapter.notifyDataSetChanged();
         }
    }

    private void requestData(boolean type){
        // Rewritten before each call because the map is shared.
        httpParams.put("pageNum",page);
        ((SearchStorePresenter) mPresenter).storesList(httpParams,type);
    }

    private void initHttpParams(){
        httpParams = new HashMap<>();
        httpParams.put("pageNum",page);
        httpParams.put("pageSize",10);
        httpParams.put("keywords", StringUtils.getString(keyword));//搜索商店关键字
    }

    private void jumpToStore(long storeId){
        ARouter.getInstance().build("/goodsInfo/Store")
                .withLong("storeId", storeId)
                .navigation();
    }
}
