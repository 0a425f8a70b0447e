/*
 * Shows returns in tabs: one ReturnListFragment page per entry in titles, in that order, inside a
 * ViewPager with a SmartTabLayout on top. The screen has no presenter. Its only link to the pages
 * is an EventBus event carrying the selected page index, sent on every page change so that page
 * can reload.
 */
package com.priretia.user.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.user.R;
import com.priretia.user.fragment.ReturnListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Description : 退货退款
 */
@Route(path = "/user/returnList")
public class ReturnListActivity extends BaseActivity {

    /**
     * 与ReturnListFragment的returnFlowStates一一对应
     */
    private String[] titles = {"全部", "待审核", "待填写物流", "待商家收货", "待退款", "已完成", "拒绝退款", "拒绝收货", "已作废"};

    private CommonTitleBar mTitleBar;
    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_list;
    }

    @Override
    public String getClassName() {
        return ReturnListActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        // Returns null because this screen has no presenter of its own.
        return null;
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_return_list);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        // Every title adds a page of the same fragment class, so page i lines up with titles[i].
        // Inserting or reordering a title shifts every later index.
        for (String title : titles) {
            creator.add(title, ReturnListFragment.class);
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        mViewPager = findViewById(R.id.vp_return_list);
        mViewPager.setAdapter(adapter);
        SmartTabLayout smartTabLayout = findViewById(R.id.smartTabLayout_return_list);
        // The tabs are bound after the adapter is set, so they read the page titles from it.
        smartTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only title-bar action 2 closes the screen.
                if (action == 2) {
                    finish();
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Sends event code 11110014 with the new position. A receiver must match that code and
            // read the position to know which page to reload.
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
