/*
 * Shows top-level goods categories in a left list and, on the right, a vertical pager with one
 * CategoryChildFragment per category. processUI finds the views and asks the presenter for all
 * categories. initAdapter creates the empty list and the left adapter, and the left RecyclerView
 * must already be found for it to work. allGoodsCatesResponse fills the list, drops empty
 * categories, builds the pages and highlights the stored position. Taps on the left move the
 * pager, and page changes move the highlight through selectLeftItem, which tracks the shared
 * position field.
 */
package com.pelsania.module_goods.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.CategoryLeftAdapter;
import com.pelsania.module_goods.contract.ICategoryContract;
import com.pelsania.module_goods.presenter.CategoryPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.MyFragmentPagerAdapter;
import com.priretia.base.bean.Cate;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.UVPVUtils;
import com.priretia.base.weight.VerticalViewPager2;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 商品分类首页
 */
@Route(path = "/Goods/Category")
public class CategoryFragment extends BaseFragment implements ICategoryContract.View {
    //左边分类
    private RecyclerView mLeftRecyclerView;
    //右边分類
    private VerticalViewPager2 mViewPager;
    //搜索，头部控件
    private LinearLayout mSearchLayout;
    //左侧支持分类
    private List<Cate> cateList;
    //左侧分类适配器
    private CategoryLeftAdapter mLeftAdapter;
    //右侧展示Fragment集合
    private List<SupportFragment> mFragments;

    /**
     * Index of the left item currently highlighted; selectLeftItem reads it to clear the old
     * highlight before storing the new one.
     */
    private int position = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void processUI() {
        //系统栏高度处理
        setLayoutTopPadding(ImmersionBar.getStatusBarHeight(this));
        //搜索按钮
        mSearchLayout = getActivity().findViewById(R.id.ll_search_category);
        mViewPager = getActivity().findViewById(R.id.vp_right_category);
        mLeftRecyclerView = getActivity().findViewById(R.id.recyclerView_left_category);
        // Change animations are turned off on the next line so notifyItemChanged redraws the
        // highlight without a cross-fade.
        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) mLeftRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        //Viewpager规格
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        // Pages move up and down to match the vertical category column on the left.
        mViewPager.setVertical(true);
        mViewPager.setScrollFling(5, 20);
        mViewPager.setAnimationDuration(100);

        //网络请求
        ((CategoryPresenter) mPresenter).allGoodsCates();
        // Sends the simple class name, "CategoryFragment", through UVPVUtils each time the UI is
        // processed.
        UVPVUtils.send(CategoryFragment.class.getSimpleName());
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe below is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {

        //左侧选项点击事件
        mLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Left items and pages line up one to one after the response, so a tap on item 2
                // opens page 2; the size check ignores taps with no matching page.
                if (mFragments.size() > position) {
                    //设置当前子Fragment
                    mViewPager.setCurrentItem(position);
                }
            }


        });

        //滑动左侧选项跟着滑动效果
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the left highlight in step when the user swipes the pager instead of
                // tapping.
                selectLeftItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //点击搜索功能
        RxView.clicks(mSearchLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    // Because of throttleFirst, only the first click in each 500 ms window opens
                    // search, so a double tap opens it once.
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance()
                                .build("/home/Search")
                                .navigation();
                    }
                });
    }

    @Override
    public void initAdapter() {
        cateList = new ArrayList<>();
        // The adapter holds this same list object, so clearing and filling cateList in the
        // response changes what the left list shows.
        mLeftAdapter = new CategoryLeftAdapter(R.layout.item_category_left, cateList);
        mLeftRecyclerView.setAdapter(mLeftAdapter);
        // Pages are added in allGoodsCatesResponse in the same order as cateList.
        mFragments = new ArrayList<>();
    }

    @Override
    public IPresenter createPresenter() {
        return new CategoryPresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void allGoodsCatesResponse(List<Cate> data) {

        //先移除原来所有数据
        cateList.clear();
        cateList.addAll(data);
        mLeftRecyclerView.setVisibility(View.VISIBLE);

        if (!ListUtil.isEmpty(cateList)) {
            //有数据的一级分类
            for (Iterator<Cate> it = cateList.iterator(); it.hasNext(); ) {
                Cate cate = it.next();
                // Categories with no goods are removed from both sides; counts of 4, 0 and 7 leave
                // two items at indexes 0 and 1.
                if (cate.getGoodsCount() <= 0) {
                    it.remove();
                }
            }

            //将有数据的一级分类生成对应的商品列表子Fragment类
            for (Cate cate : cateList) {
                // One page per remaining category, in the same order, so left index and page index
                // always match.
                mFragments.add(CategoryChildFragment.newInstant(cate));
            }


            //将生产的类当做ViewPager的数据内容
            FragmentManager fm = getChildFragmentManager();
            // The child fragment manager is used because the pages live inside this fragment.
            MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(fm, mFragments);
            mViewPager.setAdapter(mAdapter);
        }
        //设置默认显示项
        selectLeftItem(position);
    }

    /**
     * 选择左边项
     *
     * @param position 要选中的位置
     */
    private void selectLeftItem(int position) {
        // Clears the old item at this.position, then sets the new one, and refreshes both rows;
        // going from 0 to 2 unselects 0, selects 2 and stores 2. If both are the same item, it
        // ends selected.
        if (!ListUtil.isEmpty(cateList)) {
            cateList.get(this.position).setSelected(false);
            mLeftAdapter.notifyItemChanged(this.position);
            cateList.get(position).setSelected(true);
            mLeftAdapter.notifyItemChanged(position);


        }
        // Stored even when the list is empty, so the response can later highlight this index.
        this.position = position;

    }

}
