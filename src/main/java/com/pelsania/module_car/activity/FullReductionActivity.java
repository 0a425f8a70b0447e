/*
 * Shows a paged, filterable goods list for one promotion, in either a marketing mode keyed by
 * marketingId or a coupon mode (tag 1) keyed by couponId and activityId. processUI builds the
 * shared request map from the injected fields and starts an auto refresh. The refresh and
 * load-more listeners call requestData, which sends that map with the current page to the
 * presenter call chosen by tag. The presenter answers through the response callbacks, which fill
 * the list, the header and the amount bar. The page counter and the map are shared by refresh,
 * paging and the three filter popups, and each filter change restarts from page 0.
 */
package com.pelsania.module_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsania.module_car.R;
import com.pelsania.module_car.contract.IFullReductionContract;
import com.pelsania.module_car.presenter.FullReductionPresenter;
import com.priretia.base.GoodsAdapter;
import com.priretia.base.bean.Brand;
import com.priretia.base.bean.CalcMarketing;
import com.priretia.base.bean.Cate;
import com.priretia.base.bean.CouponInfo;
import com.priretia.base.bean.EsGoodsInfoPageBean;
import com.priretia.base.bean.FullReductionData;
import com.priretia.base.bean.Marketing;
import com.priretia.base.bean.Sort;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.brand.BrandPopup;
import com.priretia.base.popup.cate.CatePopup;
import com.priretia.base.popup.sort.SortPopup;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.MarketingUtils;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.RxDataTool;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 满减赠活动
 */
@Route(path = "/cart/FullReduction")
public class FullReductionActivity extends BaseActivity implements IFullReductionContract.View, GoodsAdapter.GoodsAdapterInterface {

    /**
     * Every mode branch in this class reads this value: 1 takes the coupon path and any other
     * value takes the marketing path.
     */
    @Autowired
    int tag;
    @Autowired
    String marketingId;
    @Autowired
    String couponId;
    @Autowired
    String activityId;

    private LinearLayout mFilterLayout;
    private RelativeLayout mAmoutLayout;
    private CommonTitleBar mTitleBar;
    private TextView mSort, mBrand, mClassify, mNum, mTitle, mTime, mDetail, mDiscount, mGoCart, mtotalAmount;
    private RecyclerView mRecyclerView;

    /**
     * Raw list that mAdapter also holds. getGoodsResponse clears it for page 0 and appends to it
     * otherwise, then notifies the adapter.
     */
    private List list;
    private GoodsAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Zero-based index sent as pageNum. Refresh and each filter change reset it to 0, and
     * getGoodsResponse advances it only when a page returns goods.
     */
    private int page = 0;
    private SortPopup sortPopup;
    private List<Sort> sortList;
    private BrandPopup brandPopup;
    /**
     * Taken from the first goods response that carries data and never replaced. The brand popup
     * receives whatever this holds when the popup is first built.
     */
    private List<Brand> brands;
    private CatePopup catePopup;
    /**
     * Same rule as brands: taken once from the first non-null response and passed to the category
     * popup when that popup is first built.
     */
    private List<Cate> cates;
    /**
     * Request body built once by initHttpParams. requestData and the filter callbacks change it in
     * place, so chosen filters stay in effect across refreshes and paging.
     */
    private Map httpParams;

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_reduction;
    }

    @Override
    public String getClassName() {
        return FullReductionActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new FullReductionPresenter();
    }

    @Override
    public void processUI() {
        initHttpParams();
        mSort = findViewById(R.id.tv_sort);
        mBrand = findViewById(R.id.tv_brand);
        mClassify = findViewById(R.id.tv_classify);
        mNum = findViewById(R.id.tv_num_full_reduction);

        mTitle = findViewById(R.id.tv_marketing_title_full_reduction);
        mTime = findViewById(R.id.tv_marketing_time_full_reduction);
        mDetail = findViewById(R.id.tv_marketing_detail_full_reduction);
        mTitleBar = findViewById(R.id.titleBar_full_reduction);
        mGoCart = findViewById(R.id.tv_confirm_full_reduction);

        mDiscount = findViewById(R.id.tv_discount_full_reduction);
        mtotalAmount = findViewById(R.id.tv_totalAmount_full_reduction);
        mFilterLayout = findViewById(R.id.ll_filter_container);
        mAmoutLayout = findViewById(R.id.rl_amount_full_reduction);
        // The amount bar is hidden in coupon mode because the totals summary that fills it is
        // requested only in the marketing branch.
        mAmoutLayout.setVisibility(tag == 1 ? View.GONE : View.VISIBLE);

        mRecyclerView = findViewById(R.id.recyclerView_full_reduction);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        smartRefreshLayout = findViewById(R.id.refresh_full_reduction);
        // The first load runs through the refresh listener, which resets page to 0.
        smartRefreshLayout.autoRefresh();
        /*开启底部自动加载分页*/
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // The sort options used to fill the sort popup when it is first built.
        sortList = RxDataTool.getSortList(this);
        // Coupon mode only sets the title here. Marketing mode also requests the totals summary
        // and the campaign details that fill the header and title bar.
        if (tag == 1) {
            mTitleBar.getCenterTextView().setText("优惠券活动");
        } else {
            ((FullReductionPresenter) mPresenter).calcMarketing(marketingId);
            ((FullReductionPresenter) mPresenter).getMarketingById(marketingId);
        }
    }

    @Override
    public void initAdapter() {
        list = new ArrayList();
        mAdapter = new GoodsAdapter(R.layout.item_goods, list);
        mAdapter.setAnInterface(this);

        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    finish();
                }
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 0 makes the next response replace the list instead of
                // appending to it.
                page = 0;
                requestData();
                // SmartRefreshLayout's delayed finish ends the indicator after 10000 ms if no
                // response arrives first; getGoodsResponse ends it sooner.
                smartRefreshLayout.finishRefresh(10000);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is not reset here, so this requests the index that the last non-empty
                // response advanced to.
                requestData();
                smartRefreshLayout.finishLoadMore(10000);
            }
        });

        // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
        // posts a single event.
        RxView.clicks(mGoCart)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        EventBusUtil.sendEvent(new Event(11110003));
                    }
                });

        RxView.clicks(mSort)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showSortPopup();
                    }
                });

        RxView.clicks(mBrand)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showBrandPopup();
                    }
                });

        RxView.clicks(mClassify)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        showCatePopup();
                    }
                });
    }

    /**
     * 添加或减少商品数量
     */
    @Override
    public void changeNum(String goodsId, int num) {
        ((FullReductionPresenter) mPresenter).addGoodsToCart(goodsId, num);
    }

    @Override
    public void selectGoods(String goodsId, int num) {

    }

    /**
     * Only a successful add posts the cart event. In marketing mode it also links the goods to
     * this marketingId through setGoodsMarketing.
     */
    @Override
    public void addGoodsToCartResponse(Boolean value, String goodsId) {
        if (value) {
            EventBusUtil.sendEvent(new Event(11110001));
            if (tag != 1) {
                ((FullReductionPresenter) mPresenter).setGoodsMarketing(marketingId, goodsId);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getGoodsResponse(FullReductionData data, CouponInfo info) {
        // Both indicators are closed because this one callback serves refresh and load more alike.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // A page-0 response starts a fresh result. It clears old rows and re-enables load more
        // after an earlier last page turned it off.
        if (page == 0) {
            list.clear();
            smartRefreshLayout.setNoMoreData(false);
        }
        if (data != null) {
            if (cates == null) {
                cates = data.getCateList();
            }
            if (brands == null) {
                brands = data.getBrands();
            }
            EsGoodsInfoPageBean esGoodsInfoPage = data.getEsGoodsInfoPage();
            mAdapter.setGoodsIntervalPrices(data.getGoodsIntervalPrices());
            list.addAll(esGoodsInfoPage.getContent());
            // page advances only when goods came back, so an empty page leaves the same index to
            // be requested again on the next load more.
            if (!ListUtil.isEmpty(esGoodsInfoPage.getContent())) {
                page++;
            }
            // When CouponInfo arrives, the header shows its start and end dates as yyyy-MM-dd
            // joined by a dash, plus the coupon title. A ParseException is only logged and leaves
            // the old date text in place.
            if (info != null) {
                try {
                    mTime.setText(DateUtil.formatDateString(info.getStartTime(), "yyyy-MM-dd") + "—" + DateUtil.formatDateString(info.getEndTime(), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String detail = MarketingUtils.getCouponTitle(info);
                mDetail.setText(detail);
            }


            // On the last page load more is switched off. The page-0 branch above switches it back
            // on.
            if (esGoodsInfoPage.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // The adapter is notified even when data is null, so a cleared page-0 list still redraws
        // as empty.
        mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getMarketingByIdReponse(Marketing data) {
        if (data != null) {
            try {
                mTime.setText(DateUtil.formatDateString(data.getBeginTime(), "yyyy-MM-dd") + "—" + DateUtil.formatDateString(data.getEndTime(), "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mTitle.setText(MarketingUtils.getTitle(data) + "：");
            mTitleBar.getCenterTextView().setText(MarketingUtils.getTitle(data));
            String detail = MarketingUtils.getMarketingTitle(data, false);
            mDetail.setText(detail);
        }
    }

    @Override
    public void calcMarketingReponse(CalcMarketing data) {
        if (data != null) {
            // For example, totalCount 3 and totalAmount 120 give "已选3件  商品总额：" and "￥120".
            mNum.setText("已选" + data.getTotalCount() + "件  商品总额：");
            mtotalAmount.setText("￥" + data.getTotalAmount());
            String rapary = "";
            // Type 0 shows an amount off, type 1 a discount scaled by 10 (0.8 gives 0.8 * 10.0 =
            // 8.0, so "可享8.0折"), and type 2 a gift. Any other type leaves rapary empty.
            if (data.getMarketingType() == 0) {
                rapary = "可减\u00a5" + data.getDiscount();
            } else if (data.getMarketingType() == 1) {
                rapary = "可享" + data.getDiscount() * 10.0 + "折";
            } else if (data.getMarketingType() == 2) {
                rapary = "可获赠品";
            }

            String lack = "";
            // Subtypes 0, 2 and 4 express the shortfall as money with a ¥ prefix. Subtypes 1, 3
            // and 5 express it as a count formatted by PriceUtils.decimalTwoTrans with "件" added.
            // Any other subtype leaves lack empty.
            if (data.getSubType() == 0 || data.getSubType() == 2 || data.getSubType() == 4) {
                lack = "\u00a5" + data.getLack();
            } else if (data.getSubType() == 1 || data.getSubType() == 3 || data.getSubType() == 5) {
                lack = PriceUtils.decimalTwoTrans(data.getLack()) + "件";
            }
            // A lack of exactly 0 counts as met and shows the benefit text; any other value shows
            // the shortfall text built above.
            if (data.getLack() == 0) {
                mDiscount.setText(" 满足条件  " + rapary);
            } else {
                mDiscount.setText(" 未满足条件  " + lack);
            }
        }
    }

    /**
     * Must run after the fields are injected, because it reads tag and the ids only once. It sets
     * sort 0, pageNum 0, page size 10 and empty category and brand id lists. Coupon mode then adds
     * couponId and the "activity" key; marketing mode adds cateAggFlag, marketingId and an empty
     * esGoodsInfoDTOList.
     */
    private void initHttpParams() {
        httpParams = new HashMap();
        httpParams.put("sortFlag", 0);
        httpParams.put("sortType", 0);
        httpParams.put("pageNum", page);
        httpParams.put("pageSize", 10);
        httpParams.put("cateIds", new ArrayList());
        httpParams.put("brandIds", new ArrayList());
        if (tag == 1) {
            httpParams.put("couponId", couponId);
            httpParams.put("activity", activityId);
        } else {
            httpParams.put("cateAggFlag", true);
            httpParams.put("marketingId", marketingId);
            httpParams.put("esGoodsInfoDTOList", new ArrayList());
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // pageNum is rewritten on every call because the map kept the value page had when the map
        // was built.
        httpParams.put("pageNum", page);
        if (tag == 1) {
            ((FullReductionPresenter) mPresenter).getCouponGoods(httpParams);
        } else {
            ((FullReductionPresenter) mPresenter).getGoods(httpParams);
        }
    }

    /**
     * 品牌筛选弹层
     */
    private void showBrandPopup() {
        // The popup is built once, anchored to the filter bar, and reused. Later taps only show it
        // again with the data it got at build time.
        if (brandPopup == null) {
            brandPopup = (BrandPopup) new XPopup.Builder(this)
                    .atView(mFilterLayout)
                    .autoOpenSoftInput(true)
                    .asCustom(new BrandPopup(this));
            brandPopup.setData(brands);

            brandPopup.setBrandPopupInterface(new BrandPopup.BrandPopupInterface() {
                @Override
                public void brandSelect(List brandIds) {
                    // A filter change restarts from page 0 so that the filtered result replaces
                    // the current rows.
                    page = 0;
                    httpParams.put("brandIds", brandIds);
                    requestData();
                }
            });
        }
        brandPopup.show();
    }

    /**
     * 分类筛选弹层
     */
    private void showCatePopup() {
        if (catePopup == null) {
            catePopup = (CatePopup) new XPopup.Builder(this)
                    .atView(mFilterLayout)
                    .autoOpenSoftInput(true)
                    .asCustom(new CatePopup(this));
            catePopup.setData(cates);

            catePopup.setCatePopupInterface(new CatePopup.CatePopupInterface() {
                @Override
                public void cateSelect(List cateIds) {
                    // Same restart rule as the brand filter: the chosen category ids replace the
                    // earlier ones and paging starts over.
                    page = 0;
                    httpParams.put("cateIds", cateIds);
                    requestData();
                }
            });
        }
        catePopup.show();
    }

    /**
     * 排序筛选弹层
     */
    private void showSortPopup() {
        if (sortPopup == null) {
            sortPopup = (SortPopup) new XPopup.Builder(this)
                    .atView(mFilterLayout)
                    .autoOpenSoftInput(true)
                    .asCustom(new SortPopup(this));
            sortPopup.setData(sortList);

            sortPopup.setSortPopupInterface(new SortPopup.SortPopupInterface() {
                @Override
                public void sortSelect(Sort sort) {
                    page = 0;
                    // The chosen sort's code is sent under both sortFlag and sortType.
                    httpParams.put("sortFlag", sort.getCode());
                    httpParams.put("sortType", sort.getCode());
                    requestData();
                }
            });
        }
        sortPopup.show();
    }


    @Override
    public Context getViewContext() {
        return this;
    }
}
