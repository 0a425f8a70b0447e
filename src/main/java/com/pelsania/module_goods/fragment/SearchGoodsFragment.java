/*
 * Shows goods search results as a paged grid or list. The results come either from a keyword or
 * from a category, optionally inside one store, taken from the fragment arguments. initHttpParams
 * builds one shared request map. Each page load, sort choice and filter choice writes into that
 * map and calls requestData, and goodsListResponse appends the returned goods and advances page,
 * which acts as the cursor: setting it to 0 before a request makes the next response replace the
 * list instead of extending it. Tapping an item opens its detail page, while the add button
 * fetches SPU data, shows a buy popup, adds to the cart and refreshes the floating cart badge.
 */
package com.pelsania.module_goods.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.SearchGoodsAdapter;
import com.pelsania.module_goods.contract.ISearchGoodsContract;
import com.pelsania.module_goods.presenter.SearchGoodsPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.Brand;
import com.priretia.base.bean.EsGoodsInfo;
import com.priretia.base.bean.EsGoodsInfoPageBean;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsListData;
import com.priretia.base.bean.GoodsProp;
import com.priretia.base.bean.GoodsSpu;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.bean.Sort;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.AddSuccessPopup;
import com.priretia.base.popup.buygoods.BuyGoodsPopup;
import com.priretia.base.popup.goodsfilter.GoodsFilterPopup;
import com.priretia.base.popup.sort.SortPopup;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.UVPVUtils;
import com.priretia.base.weight.FloatingCartView;
import com.priretia.base.weight.GridSpacingItemDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.stat.StatService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * Views are found through the hosting activity, not the fragment root, so their ids must be unique
 * within the activity's view tree.
 */
@Route(path = "/Goods/SearchGoods")
public class SearchGoodsFragment extends BaseFragment implements ISearchGoodsContract.View,
        SearchGoodsAdapter.SearchGoodsAdapterInterface,FloatingCartView.FloatingViewInterface{
    private String keyword;
    private String cateId;
    private String storeId;
    private String shopId;
    private RecyclerView mRecyclerView;
    private SearchGoodsAdapter mAdapter;
    private SortPopup sortPopup;
    private GoodsFilterPopup filterPopup;
    private BuyGoodsPopup buyGoodsPopup;
    private GridSpacingItemDecoration itemDecoration;
    private SmartRefreshLayout smartRefreshLayout;
    private FloatingCartView mFloatingCartView;
    private RelativeLayout emptyLayout;
    private LinearLayout mTopView;
    private LinearLayout mSortLayout;
    private LinearLayout mFiltrateLayout;

    /**
     * Backing list handed to the adapter; it is only cleared and appended in place, so the adapter
     * sees changes after notifyDataSetChanged.
     */
    private List<EsGoodsInfo> goodsInfoList;
    private List<Sort> sortList;
    private List<GoodsProp> goodsPropList;
    private List<Brand> brandList;

    /**
     * Next page number to request; starts at 0, goes up only when a response brings non-empty
     * content, and is set back to 0 by a sort or filter choice.
     */
    private int page = 0;
    /**
     * One map reused for every request, so keys written by sort and filter stay until overwritten
     * or removed.
     */
    private Map<Object, Object> httpParams;
    /**
     * Taken from the latest list response and sent with later requests.
     */
    private String searchId;
    /**
     * True only until the first requestData call.
     */
    private boolean first = true;
    private AddSuccessPopup addSuccessPopup;
    /**
     * SKU last passed to addToCart, read after the cart response for the stats event.
     */
    private GoodsInfo goodsInfo;

    @Override
    public void getBundle() {
        Bundle bundle = getArguments();
        // Without arguments all four ids stay null, so initHttpParams takes the keyword branch.
        if (bundle != null) {
            cateId = bundle.getString("cateId");
            keyword = bundle.getString("keyword");
            storeId = bundle.getString("storeId");
            shopId = bundle.getString("shopId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_goods;
    }

    @Override
    public void processUI() {
        mFloatingCartView = getActivity().findViewById(R.id.fcv_search_goods);
        mFloatingCartView.setAnInterface(this);
        mFloatingCartView.showBackTopBtn(false);

        emptyLayout = getActivity().findViewById(R.id.rl_empty_search_goods);
        mTopView = getActivity().findViewById(R.id.ll_top_search_goods);
        mSortLayout = getActivity().findViewById(R.id.ll_sort_search_goods);
        mFiltrateLayout = getActivity().findViewById(R.id.ll_filtrate_search_goods);
        mRecyclerView = getActivity().findViewById(R.id.recyclerView_search_goods);
        // Two columns with 10dp spacing; created here because changeLayout adds or removes this
        // same instance.
        itemDecoration = new GridSpacingItemDecoration(2,DpUtil.dip2px(getActivity(),10),0,false);
        smartRefreshLayout = getActivity().findViewById(R.id.refresh_search_goods);
        // Pull-to-refresh is off; the layout is used only for loading further pages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // mAdapter is still null here (initAdapter needs mRecyclerView set above), so this call
        // only sets padding, layout manager and spacing.
        changeLayout(true);
        // Category mode also fetches goods properties, which goodsPropsResponse keeps for the
        // filter popup.
        if (!StringUtils.isEmpty(cateId)){
            mSortLayout.setBackgroundColor(Color.WHITE);
            mFiltrateLayout.setBackgroundColor(Color.WHITE);
            ((SearchGoodsPresenter) mPresenter).goodsProps(cateId);
        }
        // The map must exist before requestData writes pageNum into it.
        initHttpParams();
        requestData(true);
        UVPVUtils.send("SearchGoodsFragment","",shopId);
    }

    @Override
    public void onSupportVisible() {
        // Reloads the cart badge each time the fragment becomes visible.
        super.onSupportVisible();
        ((SearchGoodsPresenter) mPresenter).cartGoodsCount();
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        // Uses smartRefreshLayout and mAdapter, so it relies on processUI and initAdapter having
        // run first.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
                // Ends the loading indicator after 10 seconds if no response arrives;
                // goodsListResponse ends it at once when one does.
                smartRefreshLayout.finishLoadMore(10000);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EsGoodsInfo goodsInfo = goodsInfoList.get(position);
                GoodsInfo goodsInfo1;
                // Prefers the item's view SKU, else its first SKU; items with no SKUs ignore the
                // tap.
                if (goodsInfo != null && !ListUtil.isEmpty(goodsInfo.getGoodsInfos())){
                    if (goodsInfo.getViewGoodsInfo() != null ){
                        goodsInfo1 = goodsInfo.getViewGoodsInfo();
                    }else{
                        goodsInfo1 = goodsInfo.getGoodsInfos().get(0);
                    }
                    jumpToGoodsInfo(goodsInfo1);
                }
            }
        });
        //排序
        RxView.clicks(mSortLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)  //500毫秒内View被多次点击，只响应第一次
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                       showSortPopup();
                    }
                });
        //筛选
        RxView.clicks(mFiltrateLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)  //500毫秒内View被多次点击，只响应第一次
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                       showFilterPopup();
                    }
                });
    }

    @Override
    public void initAdapter() {
        // initAdapter dereferences mRecyclerView, which processUI assigns.
        goodsInfoList = new ArrayList<>();
        mAdapter = new SearchGoodsAdapter(R.layout.item_search_goods,goodsInfoList);
        // Starts in grid mode to match the changeLayout(true) call in processUI.
        mAdapter.setGrid(true);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public IPresenter createPresenter() {
        return new SearchGoodsPresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void goodsListResponse(GoodsListData goodsListData) {
        // Stops the indicator first, so it ends even when the data is null.
        smartRefreshLayout.finishLoadMore();
        if (goodsListData != null){
            searchId = goodsListData.getSearchId();
            mAdapter.setGoodsIntervalPrices(goodsListData.getGoodsIntervalPrices());
            // Page 0 means a first or reset load: drop old rows and re-enable load-more after an
            // earlier "no more data".
            if (page == 0){
                goodsInfoList.clear();
                smartRefreshLayout.setNoMoreData(false);
            }
            EsGoodsInfoPageBean esGoods = goodsListData.getEsGoods();
            // page advances only when content is non-empty, so an empty reply leaves the same page
            // number for the next load.
            if (esGoods != null && !ListUtil.isEmpty(esGoods.getContent())){
                List<EsGoodsInfo> list = esGoods.getContent();
                // Attaches each SPU before the rows become visible to the adapter.
                addSpuToEsGoods(list,goodsListData.getGoodsList());
                goodsInfoList.addAll(list);
                page++;
            }
            // A last page turns load-more off until a reset sets page back to 0.
            if (esGoods != null && esGoods.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            // Example: a filter that returns nothing on page 0 clears the list, hides the refresh
            // layout and shows the empty layout.
            smartRefreshLayout.setVisibility(ListUtil.isEmpty(goodsInfoList) ? View.GONE : View.VISIBLE);
            emptyLayout.setVisibility(ListUtil.isEmpty(goodsInfoList) ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();

            // Replaced on every response; the filter popup reads it only when first built.
            brandList = goodsListData.getBrands();
          }
    }

    @Override
    public void goodsSpuInfoResponse(GoodsSpuData goodsSpuData) {
        showBuyGoodsPopup(goodsSpuData);
    }

    @Override
    public void goodsPropsResponse(List<GoodsProp> goodsPropList) {
        this.goodsPropList = goodsPropList;
    }

    @Override
    public void addGoodsToCartResponse() {
        // Order: success popup, cart count reload, event broadcast, then the stats event.
        showSuccessPopup();//显示成功弹框
        ((SearchGoodsPresenter) mPresenter).cartGoodsCount();//加载购物车数量
        EventBusUtil.sendEvent(new Event(11110001));
        // goodsInfo holds the SKU whose buyCount addToCart set, so the event reports the quantity,
        // id and name just added.
        if (goodsInfo != null){
            Properties pt = new Properties();
            pt.setProperty("num", goodsInfo.getBuyCount() + "");
            pt.setProperty("id", StringUtils.getString(goodsInfo.getGoodsInfoId()));
            pt.setProperty("name", StringUtils.getString(goodsInfo.getGoodsInfoName()));
            StatService.trackCustomKVEvent(getActivity(), "cardone", pt);
        }
    }

    @Override
    public void cartGoodsCountResponse(int result) {
        mFloatingCartView.setMsgNum(result);
    }

    //规格选择
    @Override
    public void addGoods(EsGoodsInfo goodsInfo) {   //condition:1.过滤中间规格 2.加入购物车
        // Example: SKU statuses [2, 1, 2] request the second SKU's id; if every SKU has status 2,
        // goodsInfoId stays "" and goodsSpuInfo is still called with it.
        if (goodsInfo != null && !ListUtil.isEmpty(goodsInfo.getGoodsInfos())){
            String goodsInfoId = "";
            for (GoodsInfo goodsInfo1 : goodsInfo.getGoodsInfos()){
                if (goodsInfo1.getGoodsStatus() != 2){  //不等于中间
                    goodsInfoId = goodsInfo1.getGoodsInfoId();
                    break;
                }
            }
            ((SearchGoodsPresenter) mPresenter).goodsSpuInfo(goodsInfoId);
         }
    }

    //切换模式
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event == null )return;
        // This event carries a boolean grid flag; it is ignored while the list is empty, so the
        // layout stays as it was.
        if (event.getCode() == 11110012){
            boolean grid = (boolean)event.getData();
            if (!ListUtil.isEmpty(goodsInfoList)) {
                changeLayout(grid);
            }
        }
    }

    /**
     * Compares every result with every SPU by goods id and sets the match on the result itself, so
     * a later match overwrites an earlier one. Either list empty leaves the results unchanged. The
     * same list is returned, and the caller ignores the return value.
     */
    private List<EsGoodsInfo> addSpuToEsGoods(List<EsGoodsInfo> esGoodsInfos ,List<GoodsSpu> spuList){
        if (!ListUtil.isEmpty(esGoodsInfos) && !ListUtil.isEmpty(spuList)){
            for (EsGoodsInfo esGoodsInfo : esGoodsInfos){
                for (GoodsSpu spu : spuList){
                    if (esGoodsInfo.getId().equals(spu.getGoodsId())){
                        esGoodsInfo.setGoodsSpu(spu);
                    }
                }
            }
        }
        return esGoodsInfos;
    }

    //切换样式
    private void changeLayout(boolean grid){
        // Grid: 10dp side padding, two columns and spacing; list: no padding, one column, spacing
        // removed.
        if (grid){
            smartRefreshLayout.setPadding(DpUtil.dip2px(getActivity(),10),0,DpUtil.dip2px(getActivity(),10),0);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
            mRecyclerView.addItemDecoration(itemDecoration);
        }else{
            smartRefreshLayout.setPadding(0,0,0,0);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.removeItemDecoration(itemDecoration);
        }
        // Skipped on the first call from processUI; otherwise the adapter redraws its rows for the
        // new mode.
        if (mAdapter != null){
            mAdapter.setGrid(grid);
            mAdapter.notifyDataSetChanged();
        }
    }

    //显示排序popup
    private void showSortPopup(){
        // Sort options are loaded once, on first open.
        if (ListUtil.isEmpty(sortList)) {
            sortList = RxDataTool.getSortList(getActivity());
        }
        // Built once; later opens reuse the same popup and listener.
        if (sortPopup == null){
            sortPopup = (SortPopup)new XPopup.Builder(getActivity())
                    .atView(mTopView)
                    .autoOpenSoftInput(true)
                    .asCustom(new SortPopup(getActivity()));
            sortPopup.setData(sortList);
            sortPopup.setSortPopupInterface(new SortPopup.SortPopupInterface() {
                @Override
                public void sortSelect(Sort sort) {
                    // Reset to the first page. Code 0 drops sortFlag; any other code is sent, e.g.
                    // code 2 gives sortFlag=2 with pageNum=0.
                    page = 0;
                    if (sort.getCode() == 0) {
                        httpParams.remove("sortFlag");
                    } else {
                        httpParams.put("sortFlag", sort.getCode());
                    }
                    requestData(true);
                }
            });
        }
        sortPopup.show();
    }

    //显示筛选popup
    private void showFilterPopup(){
        // Built once, with brandList and goodsPropList as they are at first open; later opens do
        // not pass them again.
        if (filterPopup == null) {
            filterPopup = (GoodsFilterPopup)new XPopup.Builder(getActivity())
                    .popupPosition(PopupPosition.Right)//右边
                    .hasStatusBarShadow(false) //是否有状态栏阴影
                    .asCustom(new GoodsFilterPopup(getActivity()).setBrands(brandList).setGoodsProps(goodsPropList));
            filterPopup.setAnInterface(new GoodsFilterPopup.GoodsFilterPopupInterface() {
                @Override
                public void selectParams(Map params) {
                    page = 0;
                    // putAll merges: keys in the new map overwrite old values, and keys it lacks
                    // keep their earlier values.
                    httpParams.putAll(params);
                    requestData(true);
                }
            });
        }
        filterPopup.show();
    }

    //显示购买popup
    private void showBuyGoodsPopup(GoodsSpuData goodsSpuData){
        // A new popup per SPU response; onDismiss nulls the field, so addToCart acts only while
        // this popup is still set.
        buyGoodsPopup = (BuyGoodsPopup)new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss() {
                        buyGoodsPopup = null;
                    }
                })
                .asCustom(new BuyGoodsPopup(getActivity())
                        .setGoodsSpuData(goodsSpuData)
                        .setDefaultGoodsInfo(goodsSpuData.getViewGoodsInfo()));
        buyGoodsPopup.setAnInterface(new BuyGoodsPopup.BuyGoodsPopupInterface() {
            @Override
            public void selectGoods(GoodsInfo info) {
            }

            @Override
            public void addToCart(GoodsInfo info, int number) {
                // Kept for the stats event; buyCount is set on the SKU object itself.
                goodsInfo = info;
                info.setBuyCount(number);
                // Dismissing clears buyGoodsPopup through onDismiss, but the add request is made
                // inside this branch.
                if (buyGoodsPopup != null){
                    buyGoodsPopup.dismiss();
                    ((SearchGoodsPresenter) mPresenter).addGoodsToCart(info.getGoodsInfoId(),number);
                }
            }
        });
        buyGoodsPopup.show();
    }

    private void requestData(boolean type){
        // Rewritten on each call because the map is shared across all requests.
        httpParams.put("pageNum",page);
        // The first request never sends searchId; later ones send the last stored one, including
        // after a sort or filter reset, since the key is never removed.
        if (!first && !StringUtils.isEmpty(searchId)){  //第一页不传searchId
            httpParams.put("searchId",searchId);
        }
        first = false;
        ((SearchGoodsPresenter) mPresenter).goodsList(httpParams,type);
    }

    //查询商城-商品列表
    private void initHttpParams(){
        // Example: cateId "c" with storeId "s" gives {pageNum:0, pageSize:10, storeCateIds:["c"],
        // storeId:"s"}; with no cateId, keywords is sent instead.
        httpParams = new HashMap<>();
        httpParams.put("pageNum",page);
        httpParams.put("pageSize",10);
        if (!StringUtils.isEmpty(cateId)){
            if (!StringUtils.isEmpty(storeId)){
                List list = new ArrayList<>();
                list.add(cateId);
                httpParams.put("storeCateIds",list);//店内分类id
            }else{
                httpParams.put("cateId", cateId);//分类id
            }
        }else{
            httpParams.put("keywords",StringUtils.getString(keyword));//搜索商品关键字
        }
        if (!StringUtils.isEmpty(storeId)){
            httpParams.put("storeId",storeId);
        }
    }

    //跳转商品详情
    private void jumpToGoodsInfo(GoodsInfo goodsInfo){
        // Reports the click with the current searchId before navigating.
        UVPVUtils.hotSearch(searchId ,goodsInfo.getGoodsInfoId());
        // The detail page opens through the webview route, selected by the tag value.
        ARouter.getInstance().build("/user/webview")
                .withInt("tag", 3001001) //跳转商品详情
                .withString("source" , "商品列表")
                .withString("goodsInfoId", goodsInfo.getGoodsInfoId())
                .navigation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the child views from the root when the view is destroyed.
        getRootView().removeAllViews();
    }

    private void showSuccessPopup(){
        // No dimmed background; dismissed after 1000 ms, then the field is cleared.
        addSuccessPopup = (AddSuccessPopup)new XPopup.Builder(getContext())
                .hasShadowBg(false) // 去掉半透明背景
                .asCustom(new AddSuccessPopup(getContext()))
                .show();
        addSuccessPopup.delayDismissWith(1000, new Runnable() {
            @Override
            public void run() {
                addSuccessPopup = null;
            }
        });
    }

    //回到顶部
    @Override
    public void backToTop() {
        // Callback from the floating cart view; jumps straight to the first row without animating.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Enables receiveEvent, which handles the grid or list switch event.
        return true;
    }
}
