/*
 * Runs the shopping cart screen: a vertical list of store and goods sections, with a paged
 * two-column grid of recommended goods underneath, all inside one pull-to-refresh layout. The cart
 * list sits in the header of the recommendation adapter, so both scroll as one list. Two sets of
 * goods ids hold the selection: one for checkout and one for edit mode. Each tap updates these
 * sets, setAllDataSelect copies them onto the item and store flags, and when needed the presenter
 * is asked for the cart again. The presenter answers through the *Response callbacks, which reload
 * the list and totals. The fragment also reads and writes two presenter maps, goodsWillBuyCountMap
 * and selectGiftGoodsMap. initAdapter and eventClick use the views that processUI looks up, so
 * processUI has to run before them.
 */
package com.pelsania.module_car.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperButton;
import com.pelsania.module_car.R;
import com.pelsania.module_car.adapter.ShoppingCartAdapter;
import com.pelsania.module_car.contract.IShoppingCartContract;
import com.pelsania.module_car.presenter.ShoppingCartPresenter;
import com.pelsania.module_car.view.ModifyCartPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.RecommendAdapter;
import com.priretia.base.bean.CartSection;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.bean.FullGiftDetail;
import com.priretia.base.bean.GiftGoodsSection;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.Marketing;
import com.priretia.base.bean.RecommendData;
import com.priretia.base.bean.ShoppingCart;
import com.priretia.base.bean.Store;
import com.priretia.base.bean.StoreMarketing;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.AddSuccessPopup;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.popup.InputPopup;
import com.priretia.base.popup.coupon.CouponPopup;
import com.priretia.base.popup.coupon.CouponPopupAdapter;
import com.priretia.base.popup.fullgift.FullGiftPopup;
import com.priretia.base.popup.promotion.PromotionPopup;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.GoodsUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.utils.UVPVUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.stat.StatService;
import com.vondear.rxtool.RxDataTool;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Reached through the ARouter path "/cart/Shopping". It implements the cart adapter, coupon popup,
 * recommendation and modify-popup callback interfaces, so item views and popups send their clicks
 * straight back to this fragment.
 */
@Route(path = "/cart/Shopping")
public class ShoppingCartFragment extends BaseFragment implements IShoppingCartContract.View,
        ShoppingCartAdapter.CartItemClickListener, CouponPopupAdapter.CouponPopupAdapterInterface, RecommendAdapter.RecommendAdapterInterface, ModifyCartPopup.PopupInterface {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    /**
     * Every call site casts mPresenter to ShoppingCartPresenter, so the presenter built here has
     * to stay of that type.
     */
    @Override
    public IPresenter createPresenter() {
        return new ShoppingCartPresenter();
    }

    private CommonTitleBar mTitleBar;
    private ImageView mBackTopImgV, mRecommendImgV;
    private SmartRefreshLayout smartRefreshLayout;

    private RelativeLayout mEditLayout, mCheckAllLayout;
    private LinearLayout mPayCheckAllLayout, mEditCheckAllLayout;
    private ImageButton mPayCheckAllBtn, mEditCheckAllBtn;
    private TextView mCollect, mDelete, mPayAmount, mTotalAmount;
    private SuperButton mSettlement;

    private RecyclerView mTopRecyclerView, mBottomRecyclerView;
    private View mHeaderView, mEmptyView;
    private LinearLayout mStrollLayout;

    /**
     * first is cleared on the first onSupportVisible, so only later visits reload the cart from
     * there; the first load comes from autoRefresh in processUI.
     */
    private boolean first = true;
    private boolean showBack = false;
    /**
     * Zero-based page number for the next recommendation request. It goes up only when a page
     * comes back with items.
     */
    private int page = 0;
    /**
     * Running sum of the grid's vertical scroll deltas, in pixels. It decides whether the
     * back-to-top icon is shown.
     */
    private int scrollY = 0;

    /**
     * The same list instance is handed to mAdapter, so it is always cleared and refilled in place
     * and never reassigned. Sections with a non-null t are goods; the others carry a Store header.
     */
    private List<CartSection> list;
    private ShoppingCart shoppingCart;
    /**
     * Ids ticked for checkout. This set is sent with every cart fetch and survives reloads.
     */
    private Set<String> selectGoodsInfoIds;
    /**
     * Ids ticked in edit mode, used only by collect and delete. It is never sent with a cart
     * fetch.
     */
    private Set<String> editeSelectGoodsInfoIds;

    private ShoppingCartAdapter mAdapter;
    private boolean editing;
    private RecommendAdapter recommendAdapter;
    /**
     * Shared by reference with recommendAdapter, which draws this list.
     */
    private List<GoodsInfo> recommendGoods;

    /**
     * Each popup field is set back to null in that popup's dismiss callback, so a non-null field
     * means the popup is on screen.
     */
    private CommonHintPopup commonHintPopup;
    private InputPopup mInputNumPopup;
    private PromotionPopup mPromotionPopup;
    private CouponPopup mCouponPopup;
    private FullGiftPopup mFullGiftPopup;
    private AddSuccessPopup addSuccessPopup;

    @Override
    public void getBundle() {
        // When there are no arguments, showBack stays false and processUI hides the title bar's
        // back button.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBack = bundle.getBoolean("showBack");
        }
    }

    @Override
    public void onSupportVisible() {
        // Every time the fragment becomes visible it leaves edit mode, and after the first time it
        // reloads the cart with cleared pending counts. The status bar is also restyled here.
        super.onSupportVisible();
        changeEditing(false);
        if (!first)
            requestList(false);
        first = false;

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void processUI() {
        // Views are looked up through the activity, so the fragment's layout must already be
        // attached to the activity's window at this point.
        mTitleBar = getActivity().findViewById(R.id.titleBar_cart);
        mTitleBar.getLeftImageButton().setVisibility(showBack ? View.VISIBLE : View.GONE);
        mBackTopImgV = getActivity().findViewById(R.id.iv_back_top_cart);
        smartRefreshLayout = getActivity().findViewById(R.id.refresh_cart);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        // autoRefresh triggers the OnRefreshListener set in eventClick, and that listener makes
        // the first cart request.
        smartRefreshLayout.autoRefresh();

        mCheckAllLayout = getActivity().findViewById(R.id.layout_cart_total);
        mSettlement = mCheckAllLayout.findViewById(R.id.btn_settlement_cart_total);
        mPayAmount = mCheckAllLayout.findViewById(R.id.tv_pay_amount_cart_total);
        mTotalAmount = mCheckAllLayout.findViewById(R.id.tv_total_amount_cart_total);
        mPayCheckAllBtn = mCheckAllLayout.findViewById(R.id.ib_check_all_cart_total);
        mPayCheckAllLayout = mCheckAllLayout.findViewById(R.id.ll_check_all_cart_total);

        mEditLayout = getActivity().findViewById(R.id.layout_cart_edit);
        mCollect = mEditLayout.findViewById(R.id.ib_collect_cart_edit);
        mDelete = mEditLayout.findViewById(R.id.tv_delete_cart_edit);
        mEditCheckAllLayout = mEditLayout.findViewById(R.id.ll_check_all_cart_edit);
        mEditCheckAllBtn = mEditLayout.findViewById(R.id.ib_check_all_cart_edit);

        mBottomRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerView_recommend);
        mBottomRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The header is inflated with the grid's parent only for its layout params (attach is
        // false), then added to recommendAdapter in initAdapter.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_header_cart, (ViewGroup) mBottomRecyclerView.getParent(), false);
        mTopRecyclerView = mHeaderView.findViewById(R.id.recyclerView_cart);
        // Nested scrolling is turned off so the outer grid alone handles scrolling, and the cart
        // list scrolls as part of its header.
        mTopRecyclerView.setNestedScrollingEnabled(false);
        mTopRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecommendImgV = mHeaderView.findViewById(R.id.iv_recommend_cart);
        // Kept ready for fetchPurchaseOrderResponse, which sets it as the cart adapter's empty
        // view once the cart has no sections.
        mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty_cart, (ViewGroup) mTopRecyclerView.getParent(), false);
        mStrollLayout = mEmptyView.findViewById(R.id.ll_go_empty_cart);

        // Both sets must exist before any selection callback or response arrives, since these
        // paths use them without null checks.
        selectGoodsInfoIds = new HashSet<>();
        editeSelectGoodsInfoIds = new HashSet<>();

        UVPVUtils.send(ShoppingCartFragment.class.getSimpleName());
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();
        // The cart adapter gets two item layouts: one for goods rows and one for store header
        // rows.
        mAdapter = new ShoppingCartAdapter(R.layout.item_goods_shopping_cart, R.layout.item_store_shopping_cart, list);
        mAdapter.setCartItemClickListener(this);
        mAdapter.setPopupInterface(this);
        mTopRecyclerView.setAdapter(mAdapter);

        recommendGoods = new ArrayList<>();
        recommendAdapter = new RecommendAdapter(R.layout.item_recommend, recommendGoods);
        // Putting the cart view in the header makes the cart list appear above the first
        // recommended item.
        recommendAdapter.addHeaderView(mHeaderView);
        recommendAdapter.setAnInterface(this);
        mBottomRecyclerView.setAdapter(recommendAdapter);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void eventClick() {
        // Each click stream below uses throttleFirst(500 ms), so repeated taps within half a
        // second act once.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(10000) closes the spinner after ten seconds at most if no answer
                // arrives. A response calls finishRefresh earlier.
                smartRefreshLayout.finishRefresh(10000);
                requestList(false);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The same ten-second cap applies to load more; recommendGoodsResponse finishes it
                // sooner.
                getRecommend();
                smartRefreshLayout.finishLoadMore(10000);
            }
        });

        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 3 switches edit mode, whose label changeEditing writes into the right
                // text view. Action 2 posts event 11110021.
                if (action == 3) {
                    changeEditing(!editing);
                    // A full redraw is needed because the adapter draws rows differently in edit
                    // mode.
                    mAdapter.notifyDataSetChanged();

                } else if (action == 2) {
                    EventBusUtil.sendEvent(new Event<>(11110021));
                }
            }
        });

        RxView.clicks(mSettlement)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//一定时间内只取第一次点击事件
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        settlement();
                    }
                });

        RxView.clicks(mCollect)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//一定时间内只取第一次点击事件
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (editeSelectGoodsInfoIds.size() == 0) {
                            ToastUtils.showShort("您还没有选择商品哦");
                        } else {
                            // Gifts chosen for the full-gift marketing of these goods are dropped
                            // before the goods are collected. addGoodsToCollectResponse then
                            // clears the edit set and reloads.
                            removeFullGiftsByGoodsId(editeSelectGoodsInfoIds);
                            ((ShoppingCartPresenter) mPresenter).addGoodsToCollect(editeSelectGoodsInfoIds);
                        }
                    }
                });

        RxView.clicks(mDelete)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//一定时间内只取第一次点击事件
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (editeSelectGoodsInfoIds.size() == 0) {
                            ToastUtils.showShort("您还没有选择商品哦");
                        } else {
                            // Deletion itself happens in the popup's confirm handler under the tag
                            // "deleteGoods".
                            showConfirmHintPopup("确定要删除商品吗？", "", "", "deleteGoods", 0);

                        }
                    }
                });

        RxView.clicks(mBackTopImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//一定时间内只取第一次点击事件
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // scrollY is reset by hand because it is only a sum of deltas; after the
                        // jump it would otherwise stay above the 1000 px limit.
                        scrollY = 0;
                        mBackTopImgV.setVisibility(View.GONE);
                        mBottomRecyclerView.scrollToPosition(0);
                    }
                });

        RxView.clicks(mPayCheckAllLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//一定时间内只取第一次点击事件
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The new state is the opposite of the check-all button's current state,
                        // which setAllDataSelect keeps in line with the checkout set. The
                        // edit-mode handler below works the same way against the edit set.
                        selectAll(!mPayCheckAllBtn.isSelected());
                    }
                });

        RxView.clicks(mEditCheckAllLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//一定时间内只取第一次点击事件
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        selectAll(!mEditCheckAllBtn.isSelected());
                    }
                });

        RxView.clicks(mStrollLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//一定时间内只取第一次点击事件
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The empty-cart link opens search results with an empty keyword.
                        ARouter.getInstance().build("/goodsInfo/SearchResult")
                                .withString("keyword", "")
                                .navigation();
                    }
                });

        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter subtracts its header count from click positions, so position
                // indexes recommendGoods directly even with the cart header in place.
                GoodsInfo goodsInfo = recommendGoods.get(position);
                // Goods detail opens in a web view route with tag 3001001, and the source label
                // tells whether the tap came from a recommendation or from a cart row.
                ARouter.getInstance().build("/user/webview")
                        .withInt("tag", 3001001)
                        .withString("source", "购物车推荐")
                        .withString("goodsInfoId", goodsInfo.getGoodsInfoId())
                        .navigation();
            }
        });

        mBottomRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: three scrolls of 400 px add up to 1200, so the back-to-top icon shows;
                // scrolling back up by 300 brings the sum to 900 and hides it again.
                scrollY += dy;
                mBackTopImgV.setVisibility(scrollY > 1000 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Called from the coupon popup. The result comes back in receiveCouponResponse.
     */
    @Override
    public void receiveCoupon(CouponViews.Coupon coupon) {
        ((ShoppingCartPresenter) mPresenter).receiveCoupon(coupon);
    }

    @Override
    public void storeCheckClick(long storeId) {
        selectStore(storeId);
    }

    @Override
    public void storeDetailClick(long storeId) {
        ARouter.getInstance().build("/goodsInfo/Store").withLong("storeId", storeId).navigation();
    }

    @Override
    public void goodsCheckClick(GoodsInfo goodsInfo) {
        selectGoodsInfo(goodsInfo);
    }

    @Override
    public void goodsDetailClick(GoodsInfo goodsInfo) {
        ARouter.getInstance().build("/user/webview")
                .withInt("tag", 3001001)
                .withString("source", "购物车商品")
                .withString("goodsInfoId", goodsInfo.getGoodsInfoId())
                .navigation();
    }

    /**
     * Collects the ids of every goods section of the given store; store headers have a null t and
     * are skipped. The presenter's coupon answer arrives in fetchCouponResponse.
     */
    @Override
    public void storeCouponClick(long storeId) {
        List<String> ids = new ArrayList<>();
        for (CartSection cartSection : list) {
            GoodsInfo goodsInfo = cartSection.t;
            if (goodsInfo != null && goodsInfo.getStoreId() == storeId) {
                ids.add(goodsInfo.getGoodsInfoId());
            }
        }
        ((ShoppingCartPresenter) mPresenter).fetchCoupon(ids);
    }

    /**
     * The local buy count is updated first so the row shows the new number at once. The presenter
     * call passes showSuccess false, so no success popup appears.
     */
    @Override
    public void changeGoodsNum(GoodsInfo goodsInfo, int buyCount) {
        for (CartSection cartSection : list) {
            GoodsInfo goods = cartSection.t;
            if (goods != null && GoodsUtils.goodsInfoEnable(goods, editing)) {
                if (goods.getGoodsInfoId().equals(goodsInfo.getGoodsInfoId())) {
                    goods.setBuyCount(buyCount);
                }
            }
        }
        ((ShoppingCartPresenter) mPresenter).changeGoodsNum(goodsInfo, buyCount, false);
    }

    /**
     * The new count starts at 1 and becomes the stored count plus one when a matching enabled row
     * is found. Example: buyCount 3 gives 4. If no row matches, 1 is sent. Passing true makes
     * changeGoodsNumResponse show the success popup and send the tracking event.
     */
    @Override
    public void addGoods(GoodsInfo goodsInfo) {
        int gooddNum = 1;
        for (CartSection cartSection : list) {
            GoodsInfo goods = cartSection.t;
            if (goods != null && GoodsUtils.goodsInfoEnable(goods, editing)) {
                if (goods.getGoodsInfoId().equals(goodsInfo.getGoodsInfoId())) {
                    gooddNum = (int) (goods.getBuyCount() + 1);
                    goods.setBuyCount(gooddNum);
                }
            }
        }
        ((ShoppingCartPresenter) mPresenter).changeGoodsNum(goodsInfo, gooddNum, true);
    }

    @Override
    public void inputGoodsNum(GoodsInfo goodsInfo) {
        showInputPopup(goodsInfo);
    }

    @Override
    public void changePromotion(GoodsInfo goodsInfo) {
        showPromotionPopup(goodsInfo);
    }

    @Override
    public void collectBills(StoreMarketing storeMarketing) {
        // Opens the full-reduction page with tag 0 for this marketing id.
        ARouter.getInstance().build("/cart/FullReduction")
                .withInt("tag", 0)
                .withSerializable("marketingId", storeMarketing.getMarketingId())
                .navigation();
    }

    @Override
    public void checkGiftGoods(StoreMarketing storeMarketing) {
        // Gift choices for this marketing come from the presenter and are shown in the gift popup.
        // The chosen gifts are stored through addFullGiftsToCart.
        List<GiftGoodsSection> list = ((ShoppingCartPresenter) mPresenter).getGiftGoods(storeMarketing);
        showGiftPopup(list, storeMarketing);
    }

    @Override
    public void clearInvalid() {
        // The clear itself runs in the popup confirm handler under the tag "clearInvalid".
        showConfirmHintPopup("确定清空失效商品吗？", "", "", "clearInvalid", 0);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void fetchPurchaseOrderResponse(List<CartSection> sectionList, ShoppingCart cart) {
        // Both spinners are stopped, because this response may answer either a pull-to-refresh or
        // a load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // The list is refilled in place to keep mAdapter's reference. shoppingCart must be set
        // before submitOrderResponse, which ignores results while it is null.
        list.clear();
        list.addAll(sectionList);
        shoppingCart = cart;
        setAllDataSelect();
        // changeEditing leaves the bottom bars alone when the list is empty, so they are hidden
        // here by hand. The edit label is hidden too, and the empty view is shown.
        if (list.size() == 0) {
            changeEditing(false);
            mEditLayout.setVisibility(View.GONE);
            mCheckAllLayout.setVisibility(View.GONE);
            mTitleBar.getRightTextView().setVisibility(View.GONE);
            mAdapter.setEmptyView(mEmptyView);
        } else {
            mTitleBar.getRightTextView().setVisibility(View.VISIBLE);
            // Only the bar that matches the current mode is shown.
            if (editing) mEditLayout.setVisibility(View.VISIBLE);
            else mCheckAllLayout.setVisibility(View.VISIBLE);
        }
        // The paid amount is formatted at a 16 dp text size converted to pixels. The line below
        // shows the goods total and the discount with two decimals.
        mPayAmount.setText(PriceUtils.decimalCartPrice(cart.getTradePrice(), DpUtil.dip2px(getActivity(), 16)));
        mTotalAmount.setText("商品总额:￥" + PriceUtils.decimalTwo(cart.getTotalPrice()) + "  优惠:￥" + PriceUtils.decimalTwo(cart.getDiscountPrice()));
        mAdapter.setGoodsIntervalPrices(cart.getGoodsIntervalPrices());
        mAdapter.notifyDataSetChanged();
        // Recommendations are fetched only while none are loaded, so the first grid page follows
        // the first cart response and later reloads leave the grid alone.
        if (ListUtil.isEmpty(recommendGoods)) {
            getRecommend();
        }
    }

    @Override
    public void fetchCouponResponse(List<CouponViews.Coupon> couponList, Map<Long, String> couponQuantityMapList) {
        // An empty coupon list only shows a toast, and no popup opens.
        if (ListUtil.isEmpty(couponList)) {
            ToastUtils.showShort("此店铺无可用优惠券");
            return;
        }
        showCouponPopup(couponList, couponQuantityMapList);
    }

    @Override
    public void changeGoodsNumResponse(GoodsInfo goodsInfo, int buyCount, boolean showSuccess) {
        // showSuccess is true only for the add path. That path shows a short success popup and
        // sends a "card" custom event with goods, store and customer ids.
        if (showSuccess) {
            showSuccessPopup();

            Properties properties = new Properties();
            properties.setProperty("name", StringUtils.getString(goodsInfo.getGoodsInfoName()));
            properties.setProperty("store", StringUtils.getString(goodsInfo.getStoreName()));
            properties.setProperty("customer", StringUtils.getString(SPUtils.getInstance("pelsania").getString("customerId")));
            properties.setProperty("gid", StringUtils.getString(goodsInfo.getGoodsInfoId()));
            StatService.trackCustomKVEvent(getActivity(), "card", properties);
        }
        ((ShoppingCartPresenter) mPresenter).goodsWillBuyCountMap.put(goodsInfo.getGoodsInfoId(), buyCount);
        mAdapter.notifyDataSetChanged();
        requestList(true);
    }

    @Override
    public void deleteGoodInfoIdsResponse() {
        // Deleted goods are also taken out of the checkout set so they don't stay counted in the
        // settlement button.
        selectGoodsInfoIds.removeAll(editeSelectGoodsInfoIds);
        editeSelectGoodsInfoIds.clear();
        requestList(false);
    }

    @Override
    public void addGoodsToCollectResponse() {
        // Collected goods leave the cart the same way deleted ones do, so both sets are pruned
        // before the reload.
        selectGoodsInfoIds.removeAll(editeSelectGoodsInfoIds);
        editeSelectGoodsInfoIds.clear();
        requestList(false);
    }

    @Override
    public void receiveCouponResponse(CouponViews.Coupon coupon) {
        // The claimed coupon is reflected only while the coupon popup is still open; after it is
        // dismissed the field is null and the update is skipped.
        if (mCouponPopup != null) {
            mCouponPopup.setCouponId(coupon);
        }
    }

    @Override
    public void setGoodsMarketingResponse() {
        requestList(false);
    }

    @Override
    public void clearInvalidResponse() {
        requestList(false);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event != null) {
            // Event 11110001 reloads the cart. Event 11110008 also clears both selection sets
            // first.
            if (event.getCode() == 11110001) {
                requestList(false);
            }
            if (event.getCode() == 11110008) {
                selectGoodsInfoIds.clear();
                editeSelectGoodsInfoIds.clear();
                requestList(false);
            }
        }
    }

    /**
     * tag picks what confirm does: "deleteGoods" drops related gifts and deletes the edit
     * selection, "startPrice" does nothing, "loseMarketing" opens the confirm-order page, and
     * "clearInvalid" asks the presenter to clear invalid goods. type becomes the content gravity.
     */
    private void showConfirmHintPopup(String title, String contentText, String btnText, String tag, int type) {
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        commonHintPopup = null;
                    }
                })
                .asCustom(new CommonHintPopup(getActivity())
                        .setData(title, contentText, btnText)
                        .setContentGravity(type));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                switch (tag) {
                    case "deleteGoods":
                        // Gifts are removed first while list still holds the goods, because
                        // removeFullGiftsByGoodsId finds their marketing through list.
                        removeFullGiftsByGoodsId(editeSelectGoodsInfoIds);
                        ((ShoppingCartPresenter) mPresenter).deleteGoodInfoIds(editeSelectGoodsInfoIds);
                        break;
                    case "startPrice":
                        break;
                    case "loseMarketing":
                        ARouter.getInstance().build("/cart/ConfirmOrder").navigation();
                        break;
                    case "clearInvalid":
                        ((ShoppingCartPresenter) mPresenter).clearInvalid();
                    default:
                        break;

                }
            }
        });
        commonHintPopup.show();
    }

    private void showCouponPopup(List<CouponViews.Coupon> couponList, Map<Long, String> couponQuantityMapList) {
        if (mCouponPopup == null) {
            mCouponPopup = new CouponPopup(getActivity());
        }
        // The shown popup is the one built here. It gets this fragment as its adapter callback, so
        // coupon claims reach receiveCoupon.
        mCouponPopup = (CouponPopup) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        mCouponPopup = null;
                    }
                })
                .asCustom(new CouponPopup(getActivity()).setData(couponList, couponQuantityMapList));
        mCouponPopup.setCouponPopupAdapterInterface(this);
        mCouponPopup.show();
    }

    private void showPromotionPopup(GoodsInfo goodsInfo) {
        // The current marketing is captured before the popup opens, so that the change handler can
        // still see what the goods had before.
        Marketing oldMarketing = goodsInfo.getMarketing();
        mPromotionPopup = (PromotionPopup) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        mPromotionPopup = null;
                    }
                })
                .asCustom(new PromotionPopup(getActivity()).setData(goodsInfo.getGoodsMarketingList(), oldMarketing));
        mPromotionPopup.setPromotionPopupInterface(new PromotionPopup.PromotionPopupInterface() {
            @Override
            public void changeMarketing(Marketing newMarketing) {
                // Type 2 is the case that settlement serves from selectGiftGoodsMap. When the
                // goods leave such a marketing, its chosen gifts are dropped. The presenter's
                // answer, setGoodsMarketingResponse, reloads the cart.
                if (oldMarketing != null && oldMarketing.getMarketingType() == 2) {
                    removeFullGiftsFromCart(oldMarketing.getMarketingId());
                }
                ((ShoppingCartPresenter) mPresenter).setGoodsMarketing(newMarketing.getMarketingId() + "", goodsInfo.getGoodsInfoId());
            }
        });
        mPromotionPopup.show();
    }

    private void showGiftPopup(List<GiftGoodsSection> list, StoreMarketing storeMarketing) {
        mFullGiftPopup = (FullGiftPopup) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        mFullGiftPopup = null;
                    }
                })
                .asCustom(new FullGiftPopup(getActivity()).setData(list, storeMarketing));
        mFullGiftPopup.setAnInterface(new FullGiftPopup.FullGiftPopupInterface() {
            @Override
            public void selectFullGifts(String marketingId, List<FullGiftDetail> goodsInfoList) {
                // Chosen gifts are stored under their marketing id and the cart is reloaded.
                addFullGiftsToCart(marketingId, goodsInfoList);
            }
        });
        mFullGiftPopup.show();
    }

    private void showInputPopup(GoodsInfo goodsInfo) {
        mInputNumPopup = (InputPopup) new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        mInputNumPopup = null;
                    }
                })
                .asCustom(new InputPopup(getActivity()));
        mInputNumPopup.setInputPopupCallBack(new InputPopup.InputPopupCallBack() {
            @Override
            public void confirm(String goodsNum) {
                // The keyboard is hidden before validation, so it closes even when the input is
                // rejected.
                hideSoftInput();
                // Any text that converts to zero, blank included, is rejected here.
                if (RxDataTool.stringToInt(goodsNum) == 0) {
                    ToastUtils.showShort("输入数量不能为0");
                } else {
                    ((ShoppingCartPresenter) mPresenter).changeGoodsNum(goodsInfo, RxDataTool.stringToInt(goodsNum), false);
                }
            }
        });
        mInputNumPopup.show();
    }

    /**
     * With false, the presenter's goodsWillBuyCountMap is cleared before fetching; true keeps it.
     * Either way, the fetch sends only the checkout set.
     */
    private void requestList(boolean selectAll) {
        if (!selectAll && ((ShoppingCartPresenter) mPresenter).goodsWillBuyCountMap != null) {
            ((ShoppingCartPresenter) mPresenter).goodsWillBuyCountMap.clear();
        }
        ((ShoppingCartPresenter) mPresenter).fetchPurchaseOrder(selectGoodsInfoIds);
    }

    /**
     * In edit mode with items loaded, only a local redraw is needed, because edit selections are
     * never sent to the presenter. Otherwise the cart is fetched again so the totals follow the
     * new checkout selection.
     */
    private void requestCartOrNotify() {
        if (editing && !ListUtil.isEmpty(list)) {
            setAllDataSelect();
            mAdapter.notifyDataSetChanged();
        } else {
            ((ShoppingCartPresenter) mPresenter).fetchPurchaseOrder(selectGoodsInfoIds);
        }
    }

    /**
     * The new state is the opposite of selectGoods' own flag for the current mode, but only if an
     * enabled row with the same id is in list. Otherwise it stays false and the item is
     * deselected. Example: an item ticked for checkout gives false and is removed from
     * selectGoodsInfoIds.
     */
    private void selectGoodsInfo(GoodsInfo selectGoods) {
        boolean selectStatus = false;
        for (CartSection cartSection : list) {
            GoodsInfo goodsInfo = cartSection.t;
            if (goodsInfo != null && GoodsUtils.goodsInfoEnable(goodsInfo, editing)) {
                if (goodsInfo.getGoodsInfoId().equals(selectGoods.getGoodsInfoId())) {
                    selectStatus = !(editing ? selectGoods.isEditSelect() : selectGoods.isSelect());
                    break;
                }
            }
        }
        changeSelectGoodInfos(selectStatus, selectGoods);
        setAllDataSelect();
        mAdapter.notifyDataSetChanged();
        requestCartOrNotify();
    }

    /**
     * One pass both reads the store header's state and applies it to goods. It therefore relies on
     * each store's header coming before its goods in list; goods met earlier would get false.
     * Example: a fully ticked store gives false, and all of its enabled goods are unticked.
     */
    private void selectStore(long storeId) {
        boolean selectStatus = false;
        for (CartSection cartSection : list) {
            Store store = cartSection.getStore();
            if (store != null && store.getStoreId() == storeId) {
                selectStatus = editing ? !store.isEditSelect() : !store.isSelect();
            }

            GoodsInfo goodsInfo = cartSection.t;
            if (goodsInfo != null && GoodsUtils.goodsInfoEnable(goodsInfo, editing)) {
                if (goodsInfo.getStoreId() == storeId) {
                    changeSelectGoodInfos(selectStatus, goodsInfo);
                }
            }
        }
        setAllDataSelect();
        mAdapter.notifyDataSetChanged();
        requestCartOrNotify();
    }

    private void selectAll(boolean selectStatus) {
        // Ticking adds every enabled item for the current mode. Unticking clears only the current
        // mode's set and drops no gifts, unlike single deselection.
        if (selectStatus) {
            for (CartSection cartSection : list) {
                GoodsInfo goodsInfo = cartSection.t;
                if (goodsInfo != null && GoodsUtils.goodsInfoEnable(goodsInfo, editing)) {
                    changeSelectGoodInfos(selectStatus, goodsInfo);
                }
            }
        } else {
            if (editing) {
                editeSelectGoodsInfoIds.clear();
            } else {
                selectGoodsInfoIds.clear();
            }
        }
        setAllDataSelect();
        mAdapter.notifyDataSetChanged();
        requestCartOrNotify();
    }

    /**
     * Full-gift goods are skipped, so they never enter either set. Unticking in checkout mode also
     * drops any gifts chosen under the goods' marketing; edit mode does not.
     */
    private void changeSelectGoodInfos(boolean selectStatus, GoodsInfo goodsInfo) {
        if (GoodsUtils.goodsInfoIsFullGift(goodsInfo)) {
            return;
        }
        if (selectStatus) {
            if (editing) editeSelectGoodsInfoIds.add(goodsInfo.getGoodsInfoId());
            else selectGoodsInfoIds.add(goodsInfo.getGoodsInfoId());
        } else {
            if (editing) {
                editeSelectGoodsInfoIds.remove(goodsInfo.getGoodsInfoId());
            } else {
                selectGoodsInfoIds.remove(goodsInfo.getGoodsInfoId());
                if (goodsInfo.getMarketing() != null) {
                    removeFullGiftsFromCart(goodsInfo.getMarketing().getMarketingId());
                }
            }
        }
    }

    /**
     * Rebuilds every flag from the two sets. An empty list returns early and leaves the button
     * text and check-all states as they were. Which goods count as enabled depends on editing, so
     * the same cart can give different counts in each mode.
     */
    private void setAllDataSelect() {
        if (ListUtil.isEmpty(list)) return;
        List<GoodsInfo> goodsInfoList = new ArrayList<>();
        for (CartSection cartSection : list) {
            GoodsInfo goodsInfo = cartSection.t;
            if (goodsInfo != null && GoodsUtils.goodsInfoEnable(goodsInfo, editing)) {
                // Both flags are reset before being set from the sets, so ids removed from a set
                // lose their tick on the next pass.
                goodsInfo.setSelect(false);
                goodsInfo.setEditSelect(false);

                for (String selectGoodsInfoId : selectGoodsInfoIds) {
                    if (goodsInfo.getGoodsInfoId().equals(selectGoodsInfoId)) {
                        goodsInfo.setSelect(true);
                    }
                }

                for (String editGoodsInfoId : editeSelectGoodsInfoIds) {
                    if (goodsInfo.getGoodsInfoId().equals(editGoodsInfoId)) {
                        goodsInfo.setEditSelect(true);
                    }
                }
                goodsInfoList.add(goodsInfo);
            }
        }

        for (CartSection cartSection : list) {
            Store store = cartSection.getStore();
            if (store == null) continue;
            List<GoodsInfo> storeGoodsInfos = new ArrayList<>();
            List<GoodsInfo> storeSelectGoodsInfos = new ArrayList<>();

            for (CartSection section : list) {
                GoodsInfo goodsInfo2 = section.t;
                if (goodsInfo2 != null && GoodsUtils.goodsInfoEnable(goodsInfo2, editing)) {
                    if (goodsInfo2.getStoreId() == store.getStoreId()) {
                        storeGoodsInfos.add(goodsInfo2);
                        if ((editing && goodsInfo2.isEditSelect()) || (!editing && goodsInfo2.isSelect())) {
                            storeSelectGoodsInfos.add(goodsInfo2);
                        }
                    }
                }
            }
            // A store is ticked only if it has at least one enabled goods and all of them are
            // ticked for the current mode. A store with no enabled goods has its check hidden.
            boolean allSelected = store != null && storeGoodsInfos.size() > 0 && storeGoodsInfos.size() == storeSelectGoodsInfos.size();
            if (editing) {
                store.setEditSelect(allSelected);
            } else {
                store.setSelect(allSelected);
            }
            store.setCheckGone(storeGoodsInfos.size() == 0);
        }

        // Example: with 3 enabled goods and 3 checkout ids, the button reads "去下单(3)" and the pay
        // check-all is selected. With 2 ids it is not selected.
        mSettlement.setText("去下单(" + selectGoodsInfoIds.size() + ")");
        mPayCheckAllBtn.setSelected(!ListUtil.isEmpty(goodsInfoList) && goodsInfoList.size() == selectGoodsInfoIds.size());
        mEditCheckAllBtn.setSelected(!ListUtil.isEmpty(goodsInfoList) && goodsInfoList.size() == editeSelectGoodsInfoIds.size());
    }

    private void settlement() {
        // Checkout needs at least one checkout id; otherwise a toast is shown and nothing is sent.
        if (selectGoodsInfoIds.size() == 0) {
            ToastUtils.showShort("您还没有选择商品哦");
            return;
        }
        List<Map<String, Object>> skuList = new ArrayList<>();//提交订单用到的选中商品的集合

        List<GoodsInfo> selectGoodsList = new ArrayList<>();
        Set<String> marketingIdSet = new HashSet<>();
        // Each selected id is matched against rows with goodsStatus 0 that are enabled. Each match
        // adds a {skuId, num} entry, and its store marketing id is collected when that marketing's
        // lack is 0.
        for (String goodsInfoId : selectGoodsInfoIds) {
            for (CartSection cartSection : list) {
                GoodsInfo goodsInfo = cartSection.t;
                if (goodsInfo != null) {
                    if (goodsInfo.getGoodsStatus() == 0 && GoodsUtils.goodsInfoEnable(goodsInfo, editing)) {
                        if (goodsInfoId.equals(goodsInfo.getGoodsInfoId())) {
                            Map<String, Object> skuMap = new HashMap<>();
                            skuMap.put("skuId", goodsInfo.getGoodsInfoId());
                            skuMap.put("num", goodsInfo.getBuyCount());
                            skuList.add(skuMap);
                            selectGoodsList.add(goodsInfo);
                            if (goodsInfo.getStoreMarketing() != null) {
                                StoreMarketing storeMarketing = goodsInfo.getStoreMarketing();
                                if (storeMarketing.getLack() == 0) {
                                    marketingIdSet.add(storeMarketing.getMarketingId());
                                }
                            }
                        }
                    }
                }
            }
        }

        List<Map<String, Object>> tradeMarketingList = new ArrayList<>();//提交订单用到的营销集合
        // For each collected marketing, the skuIds gather the selected goods under it. The level
        // id comes from the reduction level for type 0 and the discount level for type 1. For type
        // 2 it comes from the chosen gifts: the last gift's level id, with every gift sku id
        // collected.
        for (String s : marketingIdSet) {
            final String marketingId = s;
            List<String> skuIds = new ArrayList<>();

            StoreMarketing fitStoreMarketing = null;

            for (GoodsInfo goodsInfo : selectGoodsList) {
                if (goodsInfo.getStoreMarketing() != null && goodsInfo.getStoreMarketing().getMarketingId().equals(marketingId)) {
                    if (goodsInfo.getStoreMarketing().getLack() == 0) {
                        fitStoreMarketing = goodsInfo.getStoreMarketing();
                        skuIds.add(goodsInfo.getGoodsInfoId());
                    }
                }
            }

            if (fitStoreMarketing != null) {
                List<String> giftSkuIds = new ArrayList<>();
                Map<String, Object> skuIdListMap = null;
                String marketingLevelId = "";
                switch (fitStoreMarketing.getMarketingType()) {
                    case 0://满减
                        marketingLevelId = fitStoreMarketing.getFullReductionLevel().getReductionLevelId();
                        break;
                    case 1://满折
                        marketingLevelId = fitStoreMarketing.getFullDiscountLevel().getDiscountLevelId();
                        break;
                    case 2://满赠
                        if (((ShoppingCartPresenter) mPresenter).selectGiftGoodsMap.containsKey(marketingId)) {//如果该营销中的赠品已选中，遍历取出赠品保存到集合中
                            for (FullGiftDetail item : ((ShoppingCartPresenter) mPresenter).selectGiftGoodsMap.get(marketingId)) {
                                marketingLevelId = item.getGiftLevelId();
                                giftSkuIds.add(item.getGoodsInfo().getGoodsInfoId());
                            }
                        }
                        break;
                }
                // A marketing with no level id, such as type 2 with no gifts chosen, is left out.
                // Example: two goods under type-0 marketing M give one entry with both skuIds and
                // empty giftSkuIds.
                if (!StringUtils.isEmpty(marketingLevelId)) {
                    skuIdListMap = new HashMap<>();
                    skuIdListMap.put("marketingLevelId", marketingLevelId);
                    skuIdListMap.put("marketingId", marketingId);
                    skuIdListMap.put("giftSkuIds", giftSkuIds);
                    skuIdListMap.put("skuIds", skuIds);
                    tradeMarketingList.add(skuIdListMap);
                }
            }
        }

        Map<String, Object> orderMap = new HashMap<>();
        orderMap.put("tradeItems", skuList);
        orderMap.put("tradeMarketingList", tradeMarketingList);
        // forceConfirm is sent as false. The presenter's result code is handled in
        // submitOrderResponse.
        orderMap.put("forceConfirm", false);
        ((ShoppingCartPresenter) mPresenter).submitOrder(orderMap);
    }

    /**
     * The label always follows the mode. The bottom bars are swapped only when the list has items,
     * so an empty cart keeps them hidden.
     */
    private void changeEditing(boolean editing) {
        this.editing = editing;
        mAdapter.setEditing(this.editing);
        mTitleBar.getRightTextView().setText(this.editing ? "完成" : "编辑");
        if (!ListUtil.isEmpty(list)) {
            mCheckAllLayout.setVisibility(this.editing ? View.GONE : View.VISIBLE);
            mEditLayout.setVisibility(this.editing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The chosen gifts replace any earlier choice for this marketing id. The reload clears pending
     * buy counts.
     */
    private void addFullGiftsToCart(String marketingId, List<FullGiftDetail> goodsCountMap) {
        ((ShoppingCartPresenter) mPresenter).selectGiftGoodsMap.put(marketingId, goodsCountMap);
        requestList(false);
    }

    /**
     * Removing a marketing id that has no stored gifts does nothing.
     */
    private void removeFullGiftsFromCart(String marketingId) {
        if (((ShoppingCartPresenter) mPresenter).selectGiftGoodsMap.containsKey(marketingId)) {
            ((ShoppingCartPresenter) mPresenter).selectGiftGoodsMap.remove(marketingId);
        }
    }

    /**
     * For each cart row whose id is in the set and whose marketing is type 2, that marketing's
     * chosen gifts are dropped. A null set or an empty list does nothing.
     */
    private void removeFullGiftsByGoodsId(Set<String> editeSelectGoodsInfoIds1) {
        if (editeSelectGoodsInfoIds1 == null || ListUtil.isEmpty(list)) {
            return;
        }
        for (CartSection cartSection : list) {
            GoodsInfo goodsInfo = cartSection.t;
            if (goodsInfo != null && goodsInfo.getMarketing() != null) {
                Marketing marketing = goodsInfo.getMarketing();
                for (String id : editeSelectGoodsInfoIds1) {
                    if (goodsInfo.getGoodsInfoId().equals(id)) {
                        if (marketing.getMarketingType() == 2) {
                            removeFullGiftsFromCart(marketing.getMarketingId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks for 10 goods with sortFlag 0 at the current page. The page number only moves forward in
     * recommendGoodsResponse.
     */
    private void getRecommend() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("sortFlag", 0);
        map.put("pageNum", page);
        ((ShoppingCartPresenter) mPresenter).recommendGoods(map);
    }

    private void showSuccessPopup() {
        // Shown without a dimmed background and dismissed after 1000 ms, after which the field is
        // cleared.
        addSuccessPopup = (AddSuccessPopup) new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .asCustom(new AddSuccessPopup(getContext()));
        addSuccessPopup.show();
        addSuccessPopup.delayDismissWith(1000, new Runnable() {
            @Override
            public void run() {
                addSuccessPopup = null;
            }
        });
    }

    @Override
    public void recommendGoodsResponse(RecommendData recommendData) {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();

        if (recommendData != null) {
            // Page 0 or a first-page flag replaces the grid; other pages append. Example: page 0
            // returning 10 items sets page to 1, so the next load asks for pageNum 1. An empty
            // page leaves page unchanged.
            if (page == 0 || recommendData.isFirst()) {
                recommendGoods.clear();
            }
            if (!ListUtil.isEmpty(recommendData.getContent())) {
                page++;
                recommendGoods.addAll(recommendData.getContent());
            }
            // On the last page, load more is turned off. The recommend title image is shown only
            // while the grid has items. A null response only redraws.
            if (recommendData.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            mRecommendImgV.setVisibility(ListUtil.isEmpty(recommendGoods) ? View.GONE : View.VISIBLE);
        }
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void popupAttentionGoods(String item) {
        // The single id from the modify popup leaves both sets before its gifts are dropped and it
        // is collected. The response reloads the cart.
        selectGoodsInfoIds.remove(item);
        editeSelectGoodsInfoIds.remove(item);
        Set<String> set = new HashSet<>();
        set.add(item);
        removeFullGiftsByGoodsId(set);
        ((ShoppingCartPresenter) mPresenter).addGoodsToCollect(set);
    }

    @Override
    public void popupDeleteGoods(String item) {
        // Same steps as the collect path above, ending in a delete of that one id.
        selectGoodsInfoIds.remove(item);
        editeSelectGoodsInfoIds.remove(item);
        Set<String> set = new HashSet<>();
        set.add(item);
        removeFullGiftsByGoodsId(set);
        ((ShoppingCartPresenter) mPresenter).deleteGoodInfoIds(set);
    }

    @Override
    public void submitOrderResponse(String code) {
        // Results that come before any cart has loaded are ignored.
        if (shoppingCart == null) {
            return;
        }
        // "K-000000" goes straight to the confirm-order page. "K-999999" opens a hint popup whose
        // confirm, under the tag "loseMarketing", opens the same page. Any other code does nothing
        // here.
        if (code.equals("K-000000")) {
            ARouter.getInstance().build("/cart/ConfirmOrder").navigation();
        } else if (code.equals("K-999999")) {
            showConfirmHintPopup("优惠失效提醒", "继续下单", "重新下单", "loseMarketing", 0);
        }
    }
}
