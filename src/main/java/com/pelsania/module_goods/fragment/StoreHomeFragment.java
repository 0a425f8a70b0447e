/*
 * Lists one store's goods in a paged, load-more list that can switch between a two-column grid and
 * a single column. processUI sets up the layout and request parameters and asks the presenter for
 * the first page. Each goodsListResponse attaches SPU data, appends the page and advances page,
 * while picking a sort resets page to 0 so the next response replaces the list. Tapping an item
 * opens its detail route. The adapter's add callback fetches SPU data and shows a buy popup, and a
 * confirmed add goes to the cart followed by a brief success popup.
 */
package com.pelsania.module_goods.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.SearchGoodsAdapter;
import com.pelsania.module_goods.contract.IStoreHomeContract;
import com.pelsania.module_goods.presenter.StoreHomePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.EsGoodsInfo;
import com.priretia.base.bean.EsGoodsInfoPageBean;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsListData;
import com.priretia.base.bean.GoodsSpu;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.bean.Sort;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.AddSuccessPopup;
import com.priretia.base.popup.buygoods.BuyGoodsPopup;
import com.priretia.base.popup.sort.SortPopup;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.weight.GridSpacingItemDecoration;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/Goods/StoreHome")
public class StoreHomeFragment extends BaseFragment implements IStoreHomeContract.View,SearchGoodsAdapter.SearchGoodsAdapterInterface {

    /**
     * Store whose goods are listed. initHttpParams reads it once, so later changes do not reach
     * the requests.
     */
    @Autowired
    long storeId;

    /**
     * Number of the next page to request. It starts at 0, rises only after a response with items,
     * and returns to 0 when a sort is picked.
     */
    private int page = 0;
    /**
     * True for the two-column grid, false for a single column; toggled by the switch button.
     */
    private boolean grid = true;
    /**
     * Request parameters kept between calls. requestData rewrites pageNum and a sort choice
     * rewrites sortFlag, while the rest stays as initHttpParams set it.
     */
    private Map<Object, Object> httpParams;
    private SearchGoodsAdapter mAdapter;
    private List<EsGoodsInfo> goodsInfoList;
    private SmartRefreshLayout smartRefreshLayout;
    private GridSpacingItemDecoration itemDecoration;
    private RecyclerView mRecyclerView;
    private RelativeLayout mTopView;
    private TextView mSortTv;
    private ImageButton mChangeImgV;
    private SortPopup sortPopup;
    private List<Sort> sortList;
    private BuyGoodsPopup buyGoodsPopup;
    private AddSuccessPopup addSuccessPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_home;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reapplied each time the fragment becomes visible, making the status bar transparent.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init();
    }

    @Override
    public IPresenter createPresenter() {
        return new StoreHomePresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void processUI() {
        mTopView = getActivity().findViewById(R.id.ll_top_store_home);
        mSortTv = getActivity().findViewById(R.id.tv_sort_store_home);
        mChangeImgV = getActivity().findViewById(R.id.iv_change_store_home);
        mRecyclerView = getActivity().findViewById(R.id.recyclerView_store_home);

        // Two-column spacing of 10dp converted to pixels. It is kept in a field so changeLayout
        // can add and remove the same instance.
        itemDecoration = new GridSpacingItemDecoration(2, DpUtil.dip2px(getActivity(), 10), 0, false);
        smartRefreshLayout = getActivity().findViewById(R.id.refresh_store_home);
        // Pull-to-refresh is off, so pages only grow through load-more, which fires automatically
        // near the end of the list.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // mAdapter is still null here, so only the layout manager and spacing are set. initAdapter
        // then sets the grid mode to true, matching grid's initial value.
        changeLayout();
        initHttpParams();
        // The first request goes out with pageNum 0.
        requestData(true);

    }

    @Override
    public void initAdapter() {
        goodsInfoList = new ArrayList<>();
        mAdapter = new SearchGoodsAdapter(R.layout.item_search_goods, goodsInfoList);
        mAdapter.setGrid(true);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // finishLoadMore(10000) closes the loading footer after ten seconds at most;
                // goodsListResponse closes it sooner when data arrives.
                requestData(false);
                smartRefreshLayout.finishLoadMore(10000);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items without SKUs are ignored. Otherwise the displayed SKU is used if present,
                // else the first one.
                EsGoodsInfo goodsInfoDetail = goodsInfoList.get(position);
                if (goodsInfoDetail == null || ListUtil.isEmpty(goodsInfoDetail.getGoodsInfos())) {
                    return;
                }
                GoodsInfo info;
                if (goodsInfoDetail.getViewGoodsInfo() != null) {
                    info = goodsInfoDetail.getViewGoodsInfo();
                } else {
                    info = goodsInfoDetail.getGoodsInfos().get(0);
                }
                jumpToGoodsInfo(info);
            }
        });

        RxView.clicks(mSortTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showSortPopup();
                    }
                });

        RxView.clicks(mChangeImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        grid = !grid;
                        changeLayout();
                    }
                });
    }

    @Override
    public void goodsListResponse(GoodsListData goodsListData) {
        smartRefreshLayout.finishLoadMore();
        if (goodsListData != null) {
            mAdapter.setGoodsIntervalPrices(goodsListData.getGoodsIntervalPrices());
            if (page == 0) {
                goodsInfoList.clear();
            }
            EsGoodsInfoPageBean pageBean = goodsListData.getEsGoods();
            // An empty page leaves page unchanged, so the next load-more asks for the same number.
            if (pageBean != null && !ListUtil.isEmpty(pageBean.getContent())) {
                List<EsGoodsInfo> infoList = pageBean.getContent();
                addSpuToEsGoods(infoList, goodsListData.getGoodsList());
                goodsInfoList.addAll(infoList);
                page++;
            }
            if (pageBean != null && pageBean.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // The whole list area is hidden when there are no items.
            smartRefreshLayout.setVisibility(ListUtil.isEmpty(goodsInfoList) ? View.GONE : View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void goodsSpuInfoResponse(GoodsSpuData data) {
        showBuyGoodsPopup(data);
    }

    @Override
    public void addGoodsToCartResponse() {
        showSuccessPopup();
        EventBusUtil.sendEvent(new Event<>(11110002));//刷新购物车数据;
    }

    @Override
    public void addGoods(EsGoodsInfo info) {
        if (info==null||ListUtil.isEmpty(info.getGoodsInfos())){
            return;
        }
        String goodsInfoId = "";
        for (GoodsInfo goodsInfo : info.getGoodsInfos()) {
            if (goodsInfo.getGoodsStatus() != 2){
                goodsInfoId = goodsInfo.getGoodsInfoId();
                break;
            }
        }
        ((StoreHomePresenter)mPresenter).goodsSpuInfo(goodsInfoId);
    }

    /**
     * Sets a new layout manager for the current mode. Grid adds 10dp side padding and the spacing
     * decoration, and list removes both. Because the mode alternates starting from grid, the
     * decoration is attached at most once.
     */
    private void changeLayout() {
        if (grid) {
            smartRefreshLayout.setPadding(DpUtil.dip2px(getActivity(), 10), 0, DpUtil.dip2px(getActivity(), 10), 0);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            mRecyclerView.addItemDecoration(itemDecoration);
        } else {
            smartRefreshLayout.setPadding(0, 0, 0, 0);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.removeItemDecoration(itemDecoration);
        }
        if (mAdapter != null) {
            mAdapter.setGrid(grid);
            // Existing items are rebound after the mode change.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showSortPopup() {
        // Sort options are loaded once and reloaded only if the list is empty. The popup is built
        // once, anchored to the top bar, and reused.
        if (ListUtil.isEmpty(sortList)) {
            sortList = RxDataTool.getSortList(getActivity());
        }
        if (sortPopup == null) {
            sortPopup = (SortPopup) new XPopup.Builder(getActivity()).atView(mTopView).autoOpenSoftInput(true).asCustom(new SortPopup(getActivity()));
            sortPopup.setData(sortList);
            sortPopup.setSortPopupInterface(new SortPopup.SortPopupInterface() {
                @Override
                public void sortSelect(Sort sort) {
                    page = 0;
                    // Clears a no-more-data state left by an earlier last page, so load-more works
                    // again under the new sort.
                    smartRefreshLayout.setNoMoreData(false);
                    httpParams.put("sortFlag",sort.getCode());
                    requestData(true);
                }
            });
        }
        sortPopup.show();
    }

    /**
     * Gives each goods item the SPU whose goodsId equals the item's id; with duplicate matches,
     * the last one wins. The list is changed in place and also returned, and the cost is items
     * times SPUs.
     */
    private List<EsGoodsInfo> addSpuToEsGoods(List<EsGoodsInfo> esGoodsInfoList, List<GoodsSpu> spuList) {
        if (!ListUtil.isEmpty(esGoodsInfoList) && !ListUtil.isEmpty(spuList)) {
            for (EsGoodsInfo esGoodsInfo : esGoodsInfoList) {
                for (GoodsSpu spu : spuList) {
                    if (esGoodsInfo.getId().equals(spu.getGoodsId())) {
                        esGoodsInfo.setGoodsSpu(spu);
                    }
                }
            }
        }
        return esGoodsInfoList;
    }

    private void showBuyGoodsPopup(GoodsSpuData goodsSpu) {
        // A new popup is built on each call. onDismiss nulls the field, so an addToCart that
        // arrives after dismissal does nothing.
        buyGoodsPopup = (BuyGoodsPopup) new XPopup.Builder(getActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss() {
                buyGoodsPopup = null;
            }
        }).asCustom(new BuyGoodsPopup(getActivity()).setGoodsSpuData(goodsSpu).setDefaultGoodsInfo(goodsSpu.getViewGoodsInfo()));
        buyGoodsPopup.setAnInterface(new BuyGoodsPopup.BuyGoodsPopupInterface() {
            @Override
            public void selectGoods(GoodsInfo goodsInfo) {

            }

            @Override
            public void addToCart(GoodsInfo info,int num) {
                if (buyGoodsPopup != null) {
                    buyGoodsPopup.dismiss();
                    ((StoreHomePresenter)mPresenter).addGoodsToCart(info.getGoodsInfoId(),num);//加入购物车
                }
            }
        });
        buyGoodsPopup.show();
    }

    private void requestData(boolean load) {
        // pageNum is refreshed from page on every call, and load is passed through to the
        // presenter unchanged.
        httpParams.put("pageNum", page);
        ((StoreHomePresenter) mPresenter).goodsList(httpParams,load);
    }

    /**
     * Fresh map with page size 10, the injected storeId and sort flag 0. It runs once from
     * processUI, before the first request.
     */
    private void initHttpParams() {
        httpParams = new HashMap<>();
        httpParams.put("pageNum",page);
        httpParams.put("pageSize",10);
        httpParams.put("storeId",storeId);
        httpParams.put("sortFlag",0);
    }

    private void jumpToGoodsInfo(GoodsInfo info) {
        // The detail route takes a tag, a source label of 店铺首页 (store home) and the SKU id.
        ARouter.getInstance().build("/user/webview")
                .withInt("tag",3001001)
                .withString("source","店铺首页")
                .withString("goodsInfoId",info.getGoodsInfoId()).navigation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getRootView().removeAllViews();
    }

    private void showSuccessPopup() {
        // Shown without a dimmed background and dismissed after 1000 ms, after which the field is
        // cleared.
        addSuccessPopup = (AddSuccessPopup) new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .asCustom(new AddSuccessPopup(getContext()))
                .show();
        addSuccessPopup.delayDismissWith(1000, new Runnable() {
            @Override
            public void run() {
                addSuccessPopup = null;
            }
        });
    }
}
