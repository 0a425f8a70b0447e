/*
 * Shows a store's goods as a paged list that grows on load-more. processUI finds the views, builds
 * the shared request map and asks the presenter for page 0. Each load-more request sends the
 * current page, and goodsListResponse appends the results and advances the page. processUI must
 * run before initAdapter, because initAdapter uses the RecyclerView it finds. Tapping an item
 * opens the webview route for that goods item. Changing a quantity sends an add-to-cart request,
 * and its response posts an event and shows a short popup.
 */
package com.pelsania.module_goods.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.contract.IStoreNewContract;
import com.pelsania.module_goods.presenter.StoreNewPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.GoodsAdapter;
import com.priretia.base.bean.EsGoodsInfo;
import com.priretia.base.bean.EsGoodsInfoPageBean;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsListData;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.AddSuccessPopup;
import com.priretia.base.utils.ListUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/Goods/StoreNew")
public class StoreNewFragment extends BaseFragment implements IStoreNewContract.View, GoodsAdapter.GoodsAdapterInterface {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private GoodsAdapter mAdapter;
    /**
     * This is the adapter's backing list, so it is cleared and appended in place and never
     * replaced.
     */
    private List<EsGoodsInfo> goodsInfoList;
    /**
     * Holds the next page number to request. It starts at 0 and rises by one only when a response
     * brings a non-empty page.
     */
    private int page = 0;
    /**
     * One map is reused for every request; after initHttpParams only pageNum changes.
     */
    private Map<Object, Object> httpParams;
    //店铺ID
    @Autowired
    long storeId;
    /**
     * Holds the popup only until its delayed dismiss runs.
     */
    private AddSuccessPopup addSuccessPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_new;
    }

    @Override
    public IPresenter createPresenter() {
        return new StoreNewPresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    /**
     * 当前的fragment对用户可见时回调的方法
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init();
    }

    @Override
    public void processUI() {
        // Both views are looked up on the host activity, not on the fragment's own root.
        mRecyclerView = getActivity().findViewById(R.id.recyclerView_store_new);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartRefreshLayout = getActivity().findViewById(R.id.refresh_store_new);
        // Pull-to-refresh is off, so paging through load-more is the only way to fetch again.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // httpParams must exist before requestData, which writes pageNum into it.
        initHttpParams();
        // Only this first load asks for the loading pattern; load-more requests pass false.
        requestData(true);
    }

    @Override
    public void initAdapter() {
        goodsInfoList = new ArrayList<>();
        mAdapter = new GoodsAdapter(R.layout.item_goods, goodsInfoList);
        mAdapter.setOnlyAdd(true);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
                // Gives the load-more animation a 10000 ms limit if no response arrives.
                // goodsListResponse ends it sooner.
                smartRefreshLayout.finishLoadMore(10000);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes goodsInfoList directly, which is the same list the adapter
                // shows.
                EsGoodsInfo esGoodsInfo = goodsInfoList.get(position);
                if (esGoodsInfo == null || esGoodsInfo.getGoodsInfo() == null) return;
                jumpToGoodsInfo(esGoodsInfo.getGoodsInfo());
            }
        });
    }

    @Override
    public void goodsListResponse(GoodsListData goodsListData) {
        // The animation is stopped before the null check, so it ends even when the response is
        // empty.
        smartRefreshLayout.finishLoadMore();
        if (goodsListData == null) return;
        mAdapter.setGoodsIntervalPrices(goodsListData.getGoodsIntervalPrices());
        // page 0 means the first load, so old items are dropped. After two filled pages, page is 2
        // and the third response appends its items and sets page to 3.
        if (page == 0) {
            goodsInfoList.clear();
        }
        EsGoodsInfoPageBean esGoodsInfoPage = goodsListData.getEsGoodsInfoPage();
        if (esGoodsInfoPage != null && !ListUtil.isEmpty(esGoodsInfoPage.getContent())) {
            List<EsGoodsInfo> content = esGoodsInfoPage.getContent();
            goodsInfoList.addAll(content);
            // An empty page leaves page unchanged, so the next load-more asks for the same pageNum
            // again.
            page++;
        }
        // isLast turns off further load-more, even when this last page did bring items.
        if (esGoodsInfoPage != null && esGoodsInfoPage.isLast()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The whole refresh layout is hidden while there are no goods to show.
        smartRefreshLayout.setVisibility(ListUtil.isEmpty(goodsInfoList) ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addGoodsToCartResponse() {
        EventBusUtil.sendEvent(new Event(11110002));
        showSuccessPopup();
    }

    @Override
    public void selectGoods(String goodsInfoId, int goodsNum) {

    }

    /**
     * Each quantity change reported by the adapter becomes an add-to-cart request for that
     * goodsInfoId and count.
     */
    @Override
    public void changeNum(String goodsInfoId, int goodsNum) {
        ((StoreNewPresenter) mPresenter).addGoodsToCart(goodsInfoId, goodsNum);
    }

    private void requestData(boolean needLoadingPattern) {
        // The page is written in before each call because the shared map keeps the previous value.
        httpParams.put("pageNum", page);
        ((StoreNewPresenter) mPresenter).goodsList(httpParams, needLoadingPattern);
    }

    private void initHttpParams() {
        httpParams = new HashMap<>();
        httpParams.put("pageNum", page);
        httpParams.put("pageSize", 10);
        // storeId comes from ARouter injection. If it was not injected first, the field's default
        // of 0 is sent.
        httpParams.put("storeId", storeId);
        httpParams.put("sortFlag", 1);
    }

    private void jumpToGoodsInfo(GoodsInfo goodsInfo) {
        // Opens the webview route with a fixed tag and source label plus the tapped item's
        // goodsInfoId.
        ARouter.getInstance().build("/user/webview")
                .withInt("tag", 3001001)
                .withString("source", "店铺上新")
                .withString("goodsInfoId", goodsInfo.getGoodsInfoId())
                .navigation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getRootView().removeAllViews();
    }

    private void showSuccessPopup() {
        // The popup is shown without a background shadow. It is dismissed after 1000 ms, and the
        // field is cleared then.
        addSuccessPopup = (AddSuccessPopup) new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .asCustom(new AddSuccessPopup(getContext())).show();
        addSuccessPopup.delayDismissWith(1000, new Runnable() {
            @Override
            public void run() {
                addSuccessPopup = null;
            }
        });
    }
}
