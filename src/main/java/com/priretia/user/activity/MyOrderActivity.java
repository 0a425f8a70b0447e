/*
 * Hosts the order list as a tabbed pager, with one MyOrderFragment page per entry in titles, tied
 * to a SmartTabLayout tab strip. The routed position extra picks the tab shown first. Each later
 * page change posts event 11110014 with the new page index on the app event bus.
 */
package com.priretia.user.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.user.R;
import com.priretia.user.fragment.MyOrderFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Description : 我的订单
 */
@Route(path = "/user/MyOrder")
public class MyOrderActivity extends BaseActivity {

    /**
     * 0 全部, 1 待付款, 2 待发货, 3 待收货, 4 已完成
     */
    @Autowired
    int position;

    /**
     * Array order fixes the page indices and must match the position codes documented above;
     * reordering or inserting titles shifts which page each code opens.
     */
    private String[] titles = {"全部", "待付款", "待发货", "待收货", "已完成"};

    private CommonTitleBar mTitleBar;
    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public String getClassName() {
        return MyOrderActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_my_order);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        for (String title : titles) {
            // No per-page arguments are added, so every page is the same fragment class and
            // differs only by its title and index.
            creator.add(title, MyOrderFragment.class);
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        mViewPager = findViewById(R.id.vp_my_order);
        mViewPager.setAdapter(adapter);
        SmartTabLayout smartTabLayout = findViewById(R.id.smartTabLayout_my_order);
        smartTabLayout.setViewPager(mViewPager);
        // Only 1 to 4 cause a jump, because 0 already shows the first page and any other value
        // matches no page. Passing false switches without a scroll animation; for example,
        // position 3 opens 待收货 directly.
        if (position > 0 && position < titles.length) {
            mViewPager.setCurrentItem(position, false);
        }
    }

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
        // This listener is added in eventClick, after processUI has already moved to the initial
        // page, so that first jump posts no event; only later swipes or tab taps do.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //切换到的页签重新加载
                EventBusUtil.sendEvent(new Event<>(11110014, position));
            }
        });
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
