/*
 * Shows one store's page. processUI binds the header views, builds a three-tab strip, and asks
 * StorePresenter for the store details and freight templates of the routed storeId. The presenter
 * answers through storeInfoResponse, freightTemplateListResponse and cartGoodsCountResponse, which
 * fill the views. Tabs 0 and 1 swap two lazily created, router-supplied fragments in one container
 * by hiding and showing them; tab 2 opens a separate category screen and restores the previous
 * tab. shopId stays null until storeInfoResponse sets it, and the search and category launches
 * pass it on, while the cart badge is refreshed on every resume and on bus event code 11110002.
 */
package com.pelsania.module_goods.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.StoreFreightTempAdapter;
import com.pelsania.module_goods.contract.IStoreContract;
import com.pelsania.module_goods.presenter.StorePresenter;
import com.pelsania.module_goods.view.StoreTabItemView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priretia.base.bean.FreightTemp;
import com.priretia.base.bean.Store;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StatusBarUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.UVPVUtils;
import com.priretia.base.weight.FloatingCartView;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

@Route(path = "/goodsInfo/Store")
public class StoreActivity extends BaseActivity<StorePresenter> implements IStoreContract.View {

    //控件
    private RelativeLayout mHomeLayout;
    private LinearLayout mTopLayout;
    private ImageView mBackImgV;
    private LinearLayout mSearchLayout;
    private ImageView mSelfImgV;
    private ImageView mStoreLogoImgV;
    private TextView mStoreName;
    private ImageView mFollowImgV;
    private TextView mStartPriceTv;
    private LinearLayout mFreightLayout;
    private ImageView mFreightImgV;
    private RecyclerView mFreightTempView;
    private TextView mDeliveryPeriod;
    /**
     * Cart shortcut whose badge shows the count from cartGoodsCountResponse; its back-to-top
     * button is hidden in processUI.
     */
    private FloatingCartView mFloatingCartView;
    private PageNavigationView pageNavigationView;
    //Adapter
    private StoreFreightTempAdapter tempAdapter;

    /**
     * Assigned at the start of processUI, which must happen before the first setTabSelection
     * because every tab switch begins a transaction on it.
     */
    private FragmentManager fragmentManager;

    //路由传递参数
    @Autowired
    long storeId;
    /**
     * Company info id taken from the store response, not routed in; it is null until
     * storeInfoResponse runs, and search and the category tab forward whatever value it holds at
     * click time.
     */
    private String shopId;

    //top fragment
    private NavigationController navigationController;
    //当前页面 默认选中第一个页面
    private int currentIndex = 0;

    /**
     * Created on the first selection of tab 0 and kept afterwards, so later switches only hide or
     * show it and its state survives.
     */
    private Fragment storeHomeFragment;
    /**
     * Same lazy, hide-and-show lifecycle as storeHomeFragment, for tab 1.
     */
    private Fragment storeNewFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    public StorePresenter createPresenter() {
        return new StorePresenter();
    }

    @Override
    public void processUI() {
        fragmentManager = getSupportFragmentManager();

        mHomeLayout = findViewById(R.id.ll_home_store);

        mTopLayout = findViewById(R.id.ll_top_store);
        // The header is padded by the status bar height because the status bar is made transparent
        // below, so the header draws underneath it.
        mTopLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        mBackImgV = findViewById(R.id.iv_back_store);

        mSearchLayout = findViewById(R.id.ll_search_store);
        mSelfImgV = findViewById(R.id.iv_self_support_store);

        mStoreLogoImgV = findViewById(R.id.iv_logo_store);
        mStoreName = findViewById(R.id.tv_store_name);
        mFollowImgV = findViewById(R.id.iv_follow_store);
        mStartPriceTv = findViewById(R.id.tv_start_price_store);

        mFreightLayout = findViewById(R.id.ll_freight_store);
        mFreightImgV = findViewById(R.id.iv_freight_arrow_store);
        mFreightTempView = findViewById(R.id.recyclerView_freight_temp);

        mDeliveryPeriod = findViewById(R.id.tv_delivery_period_store);

        mFloatingCartView = findViewById(R.id.fcv_store);
        mFloatingCartView.showBackTopBtn(false);

        //初始化TOP的TAB
        initBottomTab();
        // currentIndex starts at 0, so the home fragment is created and shown on first display.
        setTabSelection(currentIndex);

        // Transparent status bar with light icons, matching the padding applied to the top layout.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();

        //获取店铺详情
        mPresenter.storeInfo(storeId);
        //获取运费模板
        mPresenter.freightTemplateList(storeId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume, so returning from other screens shows the current cart
        // count.
        mPresenter.cartGoodsCount();
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        // Every click stream here keeps only the first click in each 500 ms window, so a double
        // tap cannot navigate twice or send two follow requests.
        RxView.clicks(mBackImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        finish();
                    }
                });
        RxView.clicks(mHomeLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Posts a bus event with code 11110005 instead of navigating from this
                        // screen.
                        EventBusUtil.sendEvent(new Event<>(11110005));
                    }
                });
        RxView.clicks(mStoreLogoImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The logo and the store name both open the same store info route, with
                        // storeId converted to a string.
                        ARouter.getInstance().build("/goodsInfo/StoreInfo").withString("storeId", storeId + "").navigation();
                    }
                });
        RxView.clicks(mStoreName)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance().build("/goodsInfo/StoreInfo").withString("storeId", storeId + "").navigation();
                    }
                });
        RxView.clicks(mSearchLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // storeId goes as a string; shopId is null if the store details have not
                        // arrived yet.
                        ARouter.getInstance().build("/home/Search").withString("storeId", storeId + "")
                                .withString("shopId", shopId)
                                .navigation();

                    }
                });
        RxView.clicks(mFreightLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        //已展开则收起，否则展开
                        if (mFreightTempView.getVisibility() == View.VISIBLE) {
                            mFreightTempView.setVisibility(View.GONE);
                            mFreightImgV.setImageResource(R.drawable.icon_arrow_down_white);
                        } else {
                            mFreightTempView.setVisibility(View.VISIBLE);
                            mFreightImgV.setImageResource(R.drawable.icon_arrow_up_white);
                        }
                    }
                });
        RxView.clicks(mFollowImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        //关注成功，取消关注
                        if (mFollowImgV.isSelected()) {
                            mPresenter.storeCancelFollow(storeId);
                        } else {
                            //未关注，添加关注
                            mPresenter.storeFollow(storeId);
                        }
                        mFollowImgV.setSelected(!mFollowImgV.isSelected());
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void storeInfoResponse(Store store) {
        // A null store leaves every header view and shopId untouched.
        if (store == null) {
            return;
        }
        shopId = store.getCompanyInfoId();

        //title
        Glide.with(this).load(store.getStoreLogo())
                .apply(new RequestOptions().error(R.drawable.icon_placeholder).placeholder(R.drawable.icon_placeholder)).into(mStoreLogoImgV);
        mFollowImgV.setSelected(store.isFollowed());
        mStoreName.setText(StringUtils.getString(store.getStoreName()));
        // The badge is shown only when getCompanyType() is 0.
        mSelfImgV.setVisibility(store.getCompanyType() == 0 ? View.VISIBLE : View.GONE);
        // A start price of 0 hides the label, but its text is still set.
        mStartPriceTv.setVisibility(store.getStoreStartPrice() == 0 ? View.GONE : View.VISIBLE);
        mStartPriceTv.setText("￥" + PriceUtils.decimalTwoTrans(store.getStoreStartPrice()) + "起配");
        // Hidden when the value is empty or "0". Otherwise it is read as a day count and
        // multiplied by 24, so "2" displays as 48H followed by the suffix.
        if (!StringUtils.isEmpty(store.getDeliveryPeriod()) && !StringUtils.equals(store.getDeliveryPeriod(), "0")) {
            mDeliveryPeriod.setVisibility(View.VISIBLE);
            mDeliveryPeriod.setText(RxDataTool.stringToInt(store.getDeliveryPeriod()) * 24 + "H发货");
        } else {
            mDeliveryPeriod.setVisibility(View.GONE);
        }

        // Page-view report keyed by this class's simple name and the store's company info id.
        UVPVUtils.send(StoreActivity.class.getSimpleName(), "", store.getCompanyInfoId());
    }

    @Override
    public void freightTemplateListResponse(List<FreightTemp> list) {
        // The adapter is rebuilt on each response over the display strings from sortFreight, not
        // over the raw templates.
        tempAdapter = new StoreFreightTempAdapter(R.layout.item_store_freight_temp, sortFreight(list));
        mFreightTempView.setAdapter(tempAdapter);
    }

    @Override
    public void cartGoodsCountResponse(int count) {
        mFloatingCartView.setMsgNum(count);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event == null) return;
        // Only code 11110002 triggers a cart recount here; other codes fall through to the base
        // handling alone.
        if (event.getCode() == 11110002) {
            //更新购物车数据
            mPresenter.cartGoodsCount();
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public Context getViewContext() {
        return this;
    }


    /**
     * 初始化Top按钮
     */
    private void initBottomTab() {
        pageNavigationView = findViewById(R.id.pager_tab_store);
        // Item order fixes the indices that setTabSelection switches on: 0 home, 1 new goods, 2
        // categories.
        navigationController = pageNavigationView.custom()
                .addItem(newItem(R.drawable.icon_shop_home, R.drawable.icon_shop_home_select, "店铺首页"))
                .addItem(newItem(R.drawable.icon_shop_new, R.drawable.icon_shop_new_select, "商品上新"))
                .addItem(newItem(R.drawable.icon_shop_classify, R.drawable.icon_shop_classify_select, "商品分类"))
                .build();
        // onSelected drives the fragment switch. onRepeat is left empty, so tapping the current
        // tab again does nothing.
        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                //选中
                setTabSelection(index);
            }

            @Override
            public void onRepeat(int index) {
                //重复点击
            }
        });
    }

    /**
     * 切换fragment
     *
     * @param index 角标
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有的fragment
        hideFragment(transaction);

        // Both existing fragments were just hidden in this transaction, so after add or show only
        // the chosen one is visible.
        switch (index) {
            case 0:
                currentIndex = 0;
                // Built by the router with storeId as a long and added to the container once.
                // Later visits take the show branch.
                if (storeHomeFragment == null) {
                    storeHomeFragment = (Fragment) ARouter.getInstance().build("/Goods/StoreHome")
                            .withLong("storeId",storeId)
                            .navigation();
                    transaction.add(R.id.frameLayout_store, storeHomeFragment);
                } else {
                    transaction.show(storeHomeFragment);
                }
                // commitAllowingStateLoss avoids an exception if the state has already been saved,
                // at the cost that the change may be lost then.
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                currentIndex = 1;
                if (storeNewFragment == null) {
                    storeNewFragment = (Fragment) ARouter.getInstance().build("/Goods/StoreNew")
                            .withLong("storeId",storeId)
                            .navigation();
                    transaction.add(R.id.frameLayout_store, storeNewFragment);
                } else {
                    transaction.show(storeNewFragment);
                }
                transaction.commitAllowingStateLoss();
                break;
            // The transaction begun above is never committed in this branch, so its hides take no
            // effect.
            case 2:
                //页面跳转
                ARouter.getInstance().build("/goodsInfo/StoreCategory").withLong("storeId", storeId).withString("shopId", shopId).navigation();
                //此处设置之前位置不动，并且重置状态，否则当再次点击第一个按钮时会切换不会
                navigationController.setSelect(currentIndex);
                // The highlight is moved back and the previous fragment is re-shown. currentIndex
                // only ever holds 0 or 1, so this recursion goes one level deep. For example, from
                // tab 1, tapping tab 2 opens the category screen and leaves tab 1 selected with
                // storeNewFragment showing.
                setTabSelection(currentIndex);
                break;
            default:
                break;

        }
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Null checks are needed because each fragment exists only after its tab has been selected
        // once.
        if (storeHomeFragment != null) {
            transaction.hide(storeHomeFragment);
        }
        if (storeNewFragment != null) {
            transaction.hide(storeNewFragment);
        }
    }

    /**
     * 实例化按钮
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        // Each tab gets a normal and a checked icon, plus two colour resources for its label in
        // the unchecked and checked states.
        StoreTabItemView item = new StoreTabItemView(this);
        item.initialize(drawable, checkedDrawable, text);
        item.setTextDefaultColor(ContextCompat.getColor(this, R.color.color333333));
        item.setTextCheckedColor(ContextCompat.getColor(this, R.color.FD1F50));
        return item;
    }

    /**
     * 将运费数据进行排序
     */
    private List<String> sortFreight(List<FreightTemp> list) {
        // Turns each template into one display string. Strings containing the other-cities label
        // are collected separately and appended at the end, and each group keeps its input order.
        List<String> freightStrList = new ArrayList<>();
        //非全国的一组
        List<String> freightStrList2 = new ArrayList<>();

        for (FreightTemp temp : list) {
            String str = "";
            // Parsed for every template but used only by the fixed-freight texts.
            double price = RxDataTool.stringToDouble(temp.getFixedFreight());
            // Type 0 that is not the default: comma-separated area names are rejoined with 、, so
            // "A,B" becomes "A、B-", followed by the threshold and the freight below it.
            if (temp.getFreightType() == 0 && temp.getDefaultFlag() != 1) {
                str = temp.getDestinationAreaName().replace(",","、") + "-"
                        + "订单不满" + PriceUtils.decimalTwoTrans(RxDataTool.stringToDouble(temp.getSatisfyPrice())) + "元，"
                        + "运费" + PriceUtils.decimalTwoTrans(RxDataTool.stringToDouble(temp.getSatisfyFreight())) + "元";
            } else if (temp.getFreightType() == 1 && temp.getDefaultFlag() != 1) {
                // Type 1 that is not the default: a fixed price of 0 reads as free shipping, and
                // anything else shows the fixed amount.
                str = temp.getDestinationAreaName().replace(",","、") + "-"
                        + (price == 0 ? "包邮" : "固定运费" + PriceUtils.decimalTwoTrans(price) + "元");
            } else if (temp.getFreightType() == 2) {
                //到付
                if (temp.getDefaultFlag() == 1) {
                    // A default cash-on-delivery template is labelled nationwide when it is the
                    // only template, and other cities otherwise.
                    str = (list.size() == 1 ? "全国" : "其余城市") + "-" + "运费到付";
                } else {
                    str = temp.getDestinationAreaName().replace(",","、") + "-" + "运费到付";
                }
            } else {
                // Default templates of any type except 2 land here, with the same nationwide or
                // other-cities label rule. Type 1 shows the fixed price; every other type shows
                // free shipping above satisfyPrice and satisfyFreight below it.
                str = (list.size() == 1 ? "全国" : "其余城市") + "-" + (temp.getFreightType() == 1 ? (price == 0 ? "包邮" : "固定运费" + PriceUtils.decimalTwoTrans(price) + "元") : (
                        "订单" + PriceUtils.decimalTwoTrans(RxDataTool.stringToDouble(temp.getSatisfyPrice())) + "元以上包邮，"
                                + "不满" + PriceUtils.decimalTwoTrans(RxDataTool.stringToDouble(temp.getSatisfyPrice())) + "元，"
                                + "运费" + PriceUtils.decimalTwoTrans(RxDataTool.stringToDouble(temp.getSatisfyFreight())) + "元"
                ));
            }

            // The split is a substring test on the finished text, so any string containing that
            // label moves to the tail. For example, with templates [default, A, B], the output is
            // [A, B, default].
            if (str.contains("其余城市")) {
                freightStrList2.add(str);
            } else {
                freightStrList.add(str);
            }
        }
        freightStrList.addAll(freightStrList2);
        return freightStrList;
    }

}
