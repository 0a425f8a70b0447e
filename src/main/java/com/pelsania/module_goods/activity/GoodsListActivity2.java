/*
 * Native goods list screen: a search bar header above a SearchGoodsFragment that shows the
 * listing. processUI shows the category name or keyword in the header and hands the routed
 * category, store, shop and keyword values to the fragment as arguments. eventClick wires the
 * back, layout toggle and search controls, each throttled to one click per 500 ms. The toggle only
 * posts an event, and the search control hands off to the search route and closes this screen.
 */
package com.pelsania.module_goods.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.contract.IGoodsListContract;
import com.pelsania.module_goods.fragment.SearchGoodsFragment;
import com.pelsania.module_goods.presenter.GoodsListPresenter;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/goodsInfo/GoodsList2")
public class GoodsListActivity2 extends BaseActivity implements IGoodsListContract.View {

    @Autowired
    String cateId;

    /**
     * When non-empty, cateName takes the place of keyword in the header text, in the fragment's
     * "keyword" argument and in the search route.
     */
    @Autowired
    String cateName;

    @Autowired
    String storeId;

    @Autowired
    String shopId;

    @Autowired
    String keyword;

    /**
     * Created through ARouter in processUI and set to null in onDestroy.
     */
    SearchGoodsFragment goodsFragment;

    private ImageView mBackImgV;
    private TextView mInputTV;
    private ImageView mChangeImgV;
    private LinearLayout mSearchLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_list2;
    }

    @Override
    public void processUI() {
        // Pads the layout top by the status bar height.
        setLayoutTopPadding(ImmersionBar.getStatusBarHeight(this));
        mBackImgV = findViewById(R.id.iv_back_goods_list);
        mInputTV = findViewById(R.id.tv_input_goods_list);
        // e.g. cateName "Tea" shows "Tea"; with an empty cateName and keyword "cup" it shows
        // "cup".
        mInputTV.setText(!StringUtils.isEmpty(cateName) ? cateName : StringUtils.getString(keyword));
        mChangeImgV = findViewById(R.id.iv_change_goods_list);
        mSearchLayout = findViewById(R.id.ll_search_goods_list);

        Bundle bundle = new Bundle();
        // The arguments must be set before the transaction below adds the fragment.
        bundle.putString("cateId", StringUtils.getString(cateId));
        bundle.putString("storeId", StringUtils.getString(storeId));
        bundle.putString("shopId", StringUtils.getString(shopId));
        bundle.putString("keyword", !StringUtils.isEmpty(cateName) ? cateName : StringUtils.getString(keyword));
        // The cast assumes the route yields a SearchGoodsFragment.
        goodsFragment = (SearchGoodsFragment) ARouter.getInstance().build("/Goods/SearchGoods").navigation();
        goodsFragment.setArguments(bundle);
        // replace drops any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_goods_list, goodsFragment).commit();

    }

    @Override
    public String getClassName() {
        return null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        // throttleFirst keeps the first click in each 500 ms window and drops the rest, e.g.
        // clicks at 0, 200 and 600 ms let the first and third through.
        RxView.clicks(mBackImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防重复点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        finish();
                    }
                });
        RxView.clicks(mChangeImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防重复点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Flips the selected state first, then posts code 11110012 with the
                        // inverse of the new state, e.g. going from unselected to selected sends
                        // false.
                        mChangeImgV.setSelected(!mChangeImgV.isSelected());
                        EventBusUtil.sendEvent(new Event(11110012, !mChangeImgV.isSelected()));
                    }
                });
        RxView.clicks(mSearchLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防重复点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Opens the search route with the same text as the header and the raw
                        // storeId, then finishes this activity.
                        ARouter.getInstance()
                                .build("/home/Search")
                                .withString("keyword", !StringUtils.isEmpty(cateName) ? cateName : StringUtils.getString(keyword))
                                .withString("storeId", storeId)
                                .navigation();
                        finish();
                    }
                });
    }

    @Override
    public IPresenter createPresenter() {
        return new GoodsListPresenter();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().beginTransaction().remove(goodsFragment);
        goodsFragment = null;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
