/*
 * Builds the user's "Me" screen: a profile header with order counts above a two-column grid of
 * recommended goods, inside one nested-scroll layout wrapped by a pull-to-refresh layout. Each
 * time the screen becomes visible, and on pull-to-refresh, it asks the presenter for order counts,
 * unread messages and customer info. The presenter reports back through the response callbacks,
 * which fill the header, the unread dot and the shared goods list. Recommendations are paged
 * through the `page` and `isLast` fields: a request sends the current page, and a non-empty reply
 * advances it. Scroll offsets drive the title bar's fade, the back-to-top button and whether
 * refresh or load-more may start.
 */
package com.priretia.user.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.RecommendAdapter;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.RecommendData;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.AddSuccessPopup;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.UVPVUtils;
import com.priretia.user.R;
import com.priretia.user.contract.IMeContract;
import com.priretia.user.presenter.MePresenter;
import com.priretia.user.view.MeFragmentHeaderView2;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomAreaBehavior;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomRecyclerView;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedScrollLayout;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopAreaBehavior;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopLinearLayout;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
 * MeFragment
 * <p>
 * 我的界面
 */
@Route(path = "/user/Me")
public class MeFragment extends BaseFragment implements IMeContract.View, RecommendAdapter.RecommendAdapterInterface {

    /* 加入购物车的商品 */
    private GoodsInfo goodsInfo;

    /* 头布局 */
    private MeFragmentHeaderView2 headerView;

    /* 滑动后显示的标题和分割线 */
    private TextView mLineTV;
    private TextView mTitleTV;
    /* 设置 */
    private ImageButton mSettingBtn;
    /* 消息 */
    private ImageButton mMessageBtn;
    /* 未读消息 */
    private ImageView mUnreadImgV;
    /* 标题布局 */
    private LinearLayout mTitleBarLayout;
    /* 返回顶部 */
    private ImageView mBackTopImgV;
    /* 滑动后显示的小头像 */
    private QMUIRadiusImageView2 mSmallHeadImgV;
    /**
     * Hosts the header as its top area and the recommendation list as its bottom area, and reports
     * one combined scroll offset to the listener set in eventClick.
     */
    private QMUIContinuousNestedScrollLayout mCoordinatorLayout;
    private QMUIContinuousNestedTopLinearLayout mTopLinearLayout;
    private SmartRefreshLayout smartRefreshLayout;

    private RecyclerView mRecyclerView;
    private RecommendAdapter mRecommendAdapter;
    /**
     * The same list instance is handed to the adapter, so clearing or adding here changes the
     * adapter's data directly, and the grid only redraws after notifyDataSetChanged.
     */
    private List<GoodsInfo> recommendGoods;
    /**
     * Copied from the last recommendation reply; while true, reaching the bottom of the list no
     * longer triggers load-more.
     */
    private boolean isLast;
    /**
     * Next page number to request, starting at 0; it only advances when a reply brings at least
     * one item.
     */
    private int page = 0;

    /**
     * Held only while the popup is showing; the dismiss callback sets it back to null.
     */
    private AddSuccessPopup addSuccessPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public IPresenter createPresenter() {
        return new MePresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void onSupportVisible() {
        // Runs each time the screen becomes visible, so counts and profile data are re-fetched on
        // every return to this tab. levelCheck is requested here but not on pull-to-refresh.
        super.onSupportVisible();
        ((MePresenter) mPresenter).notPayOrder();
        ((MePresenter) mPresenter).receivedOrder();
        ((MePresenter) mPresenter).deliveringOrder();
        ((MePresenter) mPresenter).hasUnreadMsg();
        ((MePresenter) mPresenter).customerInfo();
        ((MePresenter) mPresenter).levelCheck();
        // Makes the status bar transparent with dark icons; the title bar is padded below it in
        // processUI.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void processUI() {
        // Views are looked up on the activity, not on a fragment root, so they must already be in
        // the activity's view hierarchy when this runs.
        mTitleTV = getActivity().findViewById(R.id.tv_title_me);
        mLineTV = getActivity().findViewById(R.id.line_titlebar_me);
        mMessageBtn = getActivity().findViewById(R.id.iv_message_me);
        mSettingBtn = getActivity().findViewById(R.id.iv_setting_me);
        mSmallHeadImgV = getActivity().findViewById(R.id.iv_headimg_small_me);
        mUnreadImgV = getActivity().findViewById(R.id.iv_unread_message_me);
        mTitleBarLayout = getActivity().findViewById(R.id.ll_titlebar_me);
        mBackTopImgV = getActivity().findViewById(R.id.iv_back_top_me);

        // Top padding equal to the status bar height keeps the title bar's buttons clear of the
        // transparent status bar drawn over it.
        mTitleBarLayout.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getActivity()), 0, 0);

        /*刷新*/
        smartRefreshLayout = getActivity().findViewById(R.id.refresh_me);
        // Load-more starts disabled and is only switched on by the list scroll listener once the
        // bottom is reached.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableHeaderTranslationContent(true);
        smartRefreshLayout.setPrimaryColorsId(R.color.FA0047, R.color.white);

        mCoordinatorLayout = getActivity().findViewById(R.id.coordinator_me);
        /* 添加头布局 */
        headerView = new MeFragmentHeaderView2(getActivity());
        // The header is wrapped in a nested-scroll top container so it scrolls away together with
        // the list as one continuous surface.
        mTopLinearLayout = new QMUIContinuousNestedTopLinearLayout(getContext());
        mTopLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mTopLinearLayout.addView(headerView);
        CoordinatorLayout.LayoutParams topViewLp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topViewLp.setBehavior(new QMUIContinuousNestedTopAreaBehavior(getContext()));
        mCoordinatorLayout.setTopAreaView(mTopLinearLayout, topViewLp);

        // The grid is created in code rather than in XML, so initAdapter can only attach an
        // adapter after this method has run.
        mRecyclerView = new QMUIContinuousNestedBottomRecyclerView(getContext());
        mRecyclerView.setPadding(DpUtil.dip2px(getActivity(), 5.0F), 0, DpUtil.dip2px(getActivity(), 5.0F), 0);
        CoordinatorLayout.LayoutParams scrollViewLp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollViewLp.setBehavior(new QMUIContinuousNestedBottomAreaBehavior());
        mCoordinatorLayout.setBottomAreaView(mRecyclerView, scrollViewLp);
        // The grid has two columns. Default item params are overridden to full cell width with
        // wrapped height.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        // Requests the first page, since page is still 0 at this point.
        getRecommend();

        UVPVUtils.send(MeFragment.class.getSimpleName());
    }

    @Override
    public void initAdapter() {
        // Relies on processUI having already created mRecyclerView.
        recommendGoods = new ArrayList<>();
        mRecommendAdapter = new RecommendAdapter(R.layout.item_recommend, recommendGoods);
        mRecommendAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mRecommendAdapter);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void eventClick() {
        /*刷新*/
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((MePresenter) mPresenter).notPayOrder();
                ((MePresenter) mPresenter).receivedOrder();
                ((MePresenter) mPresenter).deliveringOrder();
                ((MePresenter) mPresenter).hasUnreadMsg();
                ((MePresenter) mPresenter).customerInfo();
                // Resetting page to 0 makes recommendGoodsResponse clear the old list before
                // adding page 0 again.
                page = 0;
                getRecommend();
                // The 10-second delay only bounds how long the spinner can stay open;
                // customerInfoResponse and recommendGoodsResponse close it sooner.
                smartRefreshLayout.finishRefresh(10 * 1000);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the current page value, which already points at the next page because each
                // non-empty reply increments it.
                getRecommend();
                smartRefreshLayout.finishLoadMore(10 * 1000);
            }
        });

        /*消息*/
        RxView.clicks(mMessageBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ARouter.getInstance().build("/user/message").navigation();
            }
        });

        /*设置*/
        RxView.clicks(mSettingBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ARouter.getInstance().build("/user/set").navigation();
            }
        });

        /*返回顶部*/
        RxView.clicks(mBackTopImgV).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Scrolls both the header and the list back to the top of the nested layout.
                mCoordinatorLayout.scrollToTop();
            }
        });

        /*点击推荐商品跳转详情*/
        mRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes recommendGoods directly, which is valid because the adapter
                // displays that same list.
                GoodsInfo goodsInfo = recommendGoods.get(position);
                ARouter.getInstance().build("/user/webview")
                        .withInt("tag", 3001001)
                        .withString("source", "我的推荐")
                        .withString("goodsInfoId", goodsInfo.getGoodsInfoId())
                        .navigation();
            }
        });

        /*界面滑动监听*/
        mCoordinatorLayout.addOnScrollListener(new QMUIContinuousNestedScrollLayout.OnScrollListener() {
            @Override
            public void onScroll(int topCurrent, int topRange, int offsetCurrent, int offsetRange, int bottomCurrent,
                                 int bottomRange) {
                // Pull-to-refresh is only allowed while the combined offset is at 0; otherwise a
                // downward drag scrolls the content instead.
                smartRefreshLayout.setEnableRefresh(offsetCurrent <= 0);
                //返回顶部
                mBackTopImgV.setVisibility(offsetCurrent >= 1000 ? View.VISIBLE : View.GONE);
                // Title bar states by offset: 10 or less is transparent with light icons, 11 to
                // 599 fades in white, and 600 or more is opaque white. At 600 or more the icons,
                // small avatar and title keep whatever state the last mid-range call left them in.
                if (offsetCurrent >= 600) {
                    mTitleBarLayout.setAlpha(1);
                    mTitleBarLayout.setBackgroundColor(Color.WHITE);
                } else if (offsetCurrent > 10 && offsetCurrent < 600) {
                    // Fade amount is the offset divided by 750, e.g. 450 gives 0.6 alpha and 599
                    // gives about 0.8, so the jump to opaque at 600 is small.
                    double alpha = RxDataTool.div(offsetCurrent, 750.0, 2);
                    mTitleBarLayout.setBackgroundColor(QMUIColorHelper.setColorAlpha(Color.WHITE, (float) alpha));
                    // Above 300 the background is light enough that dark icons and the compact
                    // avatar and title are shown instead of the light ones.
                    if (offsetCurrent > 300) {
                        mSettingBtn.setImageResource(R.drawable.icon_setting_black);
                        mMessageBtn.setImageResource(R.drawable.icon_message_black);
                        mSmallHeadImgV.setVisibility(View.VISIBLE);
                        mTitleTV.setVisibility(View.VISIBLE);
                        mLineTV.setVisibility(View.VISIBLE);
                    } else {
                        mSettingBtn.setImageResource(R.drawable.icon_setting);
                        mMessageBtn.setImageResource(R.drawable.icon_message);
                        mSmallHeadImgV.setVisibility(View.GONE);
                        mTitleTV.setVisibility(View.GONE);
                        mLineTV.setVisibility(View.GONE);
                    }
                } else {
                    mSettingBtn.setImageResource(R.drawable.icon_setting);
                    mMessageBtn.setImageResource(R.drawable.icon_message);
                    mSmallHeadImgV.setVisibility(View.GONE);
                    mTitleTV.setVisibility(View.GONE);
                    mLineTV.setVisibility(View.GONE);
                    mTitleBarLayout.setAlpha(1);
                    mTitleBarLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            @Override
            public void onScrollStateChange(int newScrollState, boolean fromTopBehavior) {
            }
        });

        /* 列表滑到底部时自动加载更多 */
        mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(1) is false only when the list cannot scroll further down,
                // so load-more fires at the real bottom, and only while more pages remain.
                if (!mRecyclerView.canScrollVertically(1) && !isLast) {
                    smartRefreshLayout.setEnableLoadMore(true);
                    smartRefreshLayout.setEnableAutoLoadMore(true);
                    smartRefreshLayout.autoLoadMore();
                } else {
                    // Disabling load-more away from the bottom stops the refresh layout from
                    // starting a load on an ordinary upward swipe.
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    @Override
    public void hasUnreadMsgResponse(String data) {
        // The dot shows only for a non-empty string whose integer value is not zero, e.g. "3"
        // shows it and "0" hides it.
        if (!RxDataTool.isNullString(data) && RxDataTool.stringToInt(data) != 0) {
            mUnreadImgV.setVisibility(View.VISIBLE);
        } else {
            mUnreadImgV.setVisibility(View.GONE);
        }
    }

    @Override
    public void customerInfoResponse(CustomerInfo customerInfo) {
        // Closes the refresh spinner even when customerInfo is null.
        smartRefreshLayout.finishRefresh();
        if (customerInfo != null) {
            headerView.setCustomerInfo(customerInfo);
            //头像
            Glide.with(getActivity()).load(customerInfo.getHeadImg()).apply(new RequestOptions().error(R.drawable.icon_logo_me)).into(mSmallHeadImgV);
            // Cached in the "pelsania" preferences so other screens can read the QR code and name
            // without another request.
            SPUtils.getInstance("pelsania").put("posQRCode", customerInfo.getPosQRCode());
            // Both values go into the same named preferences file that addGoodsToCartResponse
            // reads customerId from.
            SPUtils.getInstance("pelsania").put("customerName", customerInfo.getCustomerName());
        }
    }

    @Override
    public void notPayOrderResponse(int data) {
        headerView.setUnPaidNum(data);
    }

    @Override
    public void deliveringOrderResponse(int data) {
        headerView.setUnShippedNum(data);
    }

    @Override
    public void receivedOrderResponse(int data) {
        headerView.setUnReceivedNum(data);
    }

    @Override
    public void recommendGoodsResponse(RecommendData data) {
        // Both spinners are closed first so neither stays open on a reply with no data.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        if (data != null) {
            isLast = data.isLast();
            // A reply flagged as first, or a request made while page was 0, replaces the list. For
            // example, after a refresh page is 0, so the old items are cleared before page 0's
            // items are added.
            if (page == 0 || data.isFirst()) {
                page = 0;
                recommendGoods.clear();
            }

            // An empty page leaves page unchanged, so the next load-more asks for the same page
            // number again.
            if (!ListUtil.isEmpty(data.getContent())) {
                page++;
                recommendGoods.addAll(data.getContent());
                // Load-more is switched off after each filled page until the scroll listener
                // detects the bottom again.
                smartRefreshLayout.setEnableLoadMore(false);
            }

            // Marks the footer as having no more data, which matches isLast stopping the scroll
            // listener from re-enabling load-more.
            if (data.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            // Needed because the list was changed in place and the adapter is not told about
            // individual insertions or removals.
            mRecommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addGoodsToCartResponse() {
        showSuccessPopup();
        /*同步购物车*/
        EventBusUtil.sendEvent(new Event<>(11110001));

        // goodsInfo is the item most recently passed to addGoods. If two adds overlap, this reply
        // is reported against the later item.
        if (goodsInfo != null) {
            //初始化自定义事件属性集合
            Properties prop = new Properties();
            // Each value goes through StringUtils.getString, so the properties object is given a
            // string for every key.
            prop.setProperty("name", StringUtils.getString(goodsInfo.getGoodsInfoName()));
            prop.setProperty("store", StringUtils.getString(goodsInfo.getStoreName()));
            prop.setProperty("customer", StringUtils.getString(SPUtils.getInstance("pelsania").getString("customerId")));
            prop.setProperty("gid", StringUtils.getString(goodsInfo.getGoodsInfoId()));
            StatService.trackCustomKVEvent(getActivity(), "card", prop);
        }
    }

    @Override
    public void levelCheckResponse(boolean data) {
        // Stores the level check result as a boolean in the same shared preferences file, under
        // minLevel.
        SPUtils.getInstance("pelsania").put("minLevel", data);
    }

    /**
     * Each request asks for 10 items of page `page` with sort flag 0; the reply arrives in
     * recommendGoodsResponse.
     */
    private void getRecommend() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("sortFlag", 0);
        map.put("pageNum", page);
        ((MePresenter) mPresenter).recommendGoods(map);
    }

    @Override
    public void addGoods(GoodsInfo goodsInfo) {
        // Saved so addGoodsToCartResponse can report the item to analytics; each call adds a
        // quantity of 1.
        this.goodsInfo = goodsInfo;
        ((MePresenter) mPresenter).addGoodsToCart(goodsInfo.getGoodsInfoId(), 1);
    }

    private void showSuccessPopup() {
        // Shows the custom popup without a dimmed background and keeps a reference so the delayed
        // dismiss can act on it.
        addSuccessPopup = (AddSuccessPopup) new XPopup.Builder(getContext()).hasShadowBg(false).asCustom(new AddSuccessPopup(getContext())).show();
        // Dismisses the popup after 1000 ms and then clears the reference in the callback.
        addSuccessPopup.delayDismissWith(1000, new Runnable() {
            @Override
            public void run() {
                addSuccessPopup = null;
            }
        });
    }
}
