/*
 * Shows search results for the keyword passed in through the router. The keyword fills the header
 * text, and a swipeable pager offers a goods tab and a store tab, each fragment receiving the
 * keyword in its arguments under "keyword". Tapping the search bar reopens the search screen with
 * the same keyword and closes this one; the back arrow simply closes it.
 */
package com.pelsania.module_goods.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.contract.ISearchResultContract;
import com.pelsania.module_goods.fragment.SearchGoodsFragment;
import com.pelsania.module_goods.fragment.SearchStoreFragment;
import com.pelsania.module_goods.presenter.SearchResultPresenter;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/goodsInfo/SearchResult")
public class SearchResultActivity extends BaseActivity implements ISearchResultContract.View {
    @Autowired
    String keyword;
    private ImageView mBackImgV;
    private LinearLayout mSearchLayout;
    private TextView mInputTV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void processUI() {
        // Pads the layout by the status bar height so the header sits below the status bar.
        setLayoutTopPadding(ImmersionBar.getStatusBarHeight(this));
        mBackImgV = findViewById(R.id.iv_back__search_result);
        mSearchLayout = findViewById(R.id.ll_search_result);
        mInputTV = findViewById(R.id.tv_input_search_result);
        mInputTV.setText(StringUtils.getString(keyword));
        // Both tab fragments share this one Bundle, so goods and stores are searched with the same
        // keyword.
        Bundle bundle = new Bundle();
        bundle.putString("keyword", StringUtils.getString(keyword));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("商品", SearchGoodsFragment.class, bundle)
                .add("店铺", SearchStoreFragment.class, bundle)
                .create());
        ViewPager viewPager = findViewById(R.id.vp_search_result);
        viewPager.setAdapter(adapter);
        SmartTabLayout smartTabLayout = findViewById(R.id.smartTabLayout_search_result);
        // Binds the tab strip to the pager so tapping a tab and swiping stay in step.
        smartTabLayout.setViewPager(viewPager);
    }

    @Override
    public IPresenter createPresenter() {
        return new SearchResultPresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        // throttleFirst ignores repeat taps within 500 ms of an accepted one.
        RxView.clicks(mBackImgV)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());
        RxView.clicks(mSearchLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The current keyword is passed back so the search screen can start from it.
                    ARouter.getInstance().build("/home/Search")
                            .withString("keyword", keyword)
                            .navigation();
                    // Finishing here lets the new search replace this results screen instead of
                    // stacking on top of it.
                    finish();
                });
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
