/*
 * Screen with two tabs of store details, routed at "/goodsInfo/StoreInfo", whose storeId comes
 * from ARouter injection. processUI binds the views, puts both fragments into a ViewPager linked
 * to the TabLayout, and asks the presenter to load the store. The presenter then calls
 * storeDocumentResponse, which hands the same Store to both fragments and records a page view. The
 * only title bar action handled is the left button, which closes the screen.
 */
package com.pelsania.module_goods.activity;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.contract.IStoreInfoContract;
import com.pelsania.module_goods.fragment.StoreArchivesFragment;
import com.pelsania.module_goods.fragment.StoreQualiFragment;
import com.pelsania.module_goods.presenter.StoreInfoPresenter;
import com.priretia.base.MyFragmentPagerAdapter2;
import com.priretia.base.bean.Store;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.UVPVUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/goodsInfo/StoreInfo")
public class StoreInfoActivity extends BaseActivity implements IStoreInfoContract.View {

    /**
     * The three views below are only set in processUI, so they are null before it runs.
     */
    private CommonTitleBar mTitleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Both fragments are kept as fields so storeDocumentResponse can push the loaded store into
     * the same instances the pager shows.
     */
    private StoreArchivesFragment storeArchivesFragment;
    private StoreQualiFragment storeQualiFragment;

    /**
     * Filled from the Intent extra "storeId" by the generated injector, and sent as-is to the
     * presenter, including when it is null.
     */
    @Autowired
    String storeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_info;
    }

    @Override
    public IPresenter createPresenter() {
        return new StoreInfoPresenter();
    }

    /**
     * Views must be found and the fragments created before the request goes out, because the
     * response writes into both fragment fields.
     */
    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_store_info);
        tabLayout = findViewById(R.id.tl_store_info);
        viewPager = findViewById(R.id.vp_store_info);
        //初始化数据
        List<String> mTitles = new ArrayList<>();
        // The titles are matched to the fragments by position, so the first title labels
        // storeArchivesFragment and the second labels storeQualiFragment.
        mTitles.add("店铺档案");
        mTitles.add("企业自传资质");

        // The fragment order here sets the tab order, and the adapter gets it together with
        // mTitles.
        storeArchivesFragment = new StoreArchivesFragment();
        storeQualiFragment = new StoreQualiFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(storeArchivesFragment);
        fragments.add(storeQualiFragment);

        //构造适配器
        MyFragmentPagerAdapter2 mAdapter = new MyFragmentPagerAdapter2(getSupportFragmentManager(), fragments, mTitles);
        //给ViewPager设置适配器
        viewPager.setAdapter(mAdapter);
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);

        ((StoreInfoPresenter) mPresenter).storeDocument(storeId);
    }

    /**
     * The listener is attached after super.eventClick(), and it needs mTitleBar, which processUI
     * has already set.
     */
    @Override
    public void eventClick() {
        super.eventClick();
        mTitleBar.setListener((v, action, extra) -> {
            // Any other title bar action, such as a right-side button, is ignored.
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                finish();
            }
        });
    }

    /**
     * This runs after the storeDocument request started in processUI has returned. Fragments
     * whose views are not made yet keep the store until they are.
     */
    @Override
    public void storeDocumentResponse(Store store) {
        storeQualiFragment.setStoreInfo(store);
        storeArchivesFragment.setStoreInfo(store);

        // Sends the page view with this class's simple name, an empty second argument and the
        // store's company info id, so a null store would throw here after both fragments have
        // already received it.
        UVPVUtils.send(StoreInfoActivity.class.getSimpleName(), "", store.getCompanyInfoId());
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
