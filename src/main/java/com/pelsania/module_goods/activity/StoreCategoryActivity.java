/*
 * Lists a store's categories as a three-column grouped grid. processUI requests the flat category
 * list for the routed storeId, and storeCateResponse folds it into grade-1 groups, each holding
 * the entries whose parent id matches the group. initAdapter binds the adapter to the list field
 * that storeCateResponse later fills, and eventClick attaches listeners to that adapter, so both
 * rely on initAdapter having run first. Tapping a group header or a child opens the goods-list
 * route with that category's id and name, plus storeId and shopId.
 */
package com.pelsania.module_goods.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.StoreCategoryAdapter;
import com.pelsania.module_goods.contract.IStoreCategoryContract;
import com.pelsania.module_goods.presenter.StoreCategoryPresenter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.priretia.base.bean.StoreCate;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.UVPVUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reached through /goodsInfo/StoreCategory. StoreActivity's third tab supplies storeId as a long
 * and shopId as a string.
 */
@Route(path = "/goodsInfo/StoreCategory")
public class StoreCategoryActivity extends BaseActivity<StoreCategoryPresenter> implements IStoreCategoryContract.View {

    //控件
    private CommonTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private LinearLayout mSearchLayout;

    //路由传递参数
    @Autowired
    long storeId;
    @Autowired
    String shopId;

    private StoreCategoryAdapter mAdapter;
    /**
     * The grade-1 groups the adapter displays. Its indices are the adapter's group positions, and
     * each group's child list holds its subcategories.
     */
    private List<StoreCate> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_category;
    }

    @Override
    public StoreCategoryPresenter createPresenter() {
        return new StoreCategoryPresenter();
    }

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_store_category);
        mRecyclerView = findViewById(R.id.rv_store_cate);
        mSearchLayout = findViewById(R.id.ll_search_store_category);

        // The presenter expects storeId as a string and answers through storeCateResponse.
        mPresenter.storeCate(storeId + "");

        // If shopId is null, string concatenation reports the text "null".
        UVPVUtils.send(StoreCategoryActivity.class.getSimpleName(), "", shopId + "");
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();
        mAdapter = new StoreCategoryAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        // Three columns, laid out by the grouped grid manager tied to the same adapter.
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(this, 3, mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only title bar action 2 closes the screen; other actions are ignored.
                if (action == 2) {
                    finish();
                }
            }
        });

        // Throttled to the first tap per 500 ms, so one tap opens search once.
        RxView.clicks(mSearchLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance().build("/home/Search").withString("storeId", storeId + "")
                                .withString("shopId", shopId)
                                .navigation();
                    }
                });

        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // groupPosition indexes the group list directly, because the adapter was built
                // over that same list.
                StoreCate cate = list.get(groupPosition);
                ARouter.getInstance().build("/goodsInfo/GoodsList2").withString("storeId", storeId + "")
                        .withString("cateName", cate.getCateName())
                        .withString("cateId", cate.getStoreCateId() + "")
                        .withString("shopId", shopId)
                        .navigation();
            }
        });

        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // The cast recovers a StoreCate from the group's child list, which
                // storeCateResponse filled in input order.
                StoreCate cate = (StoreCate) list.get(groupPosition).getStoreCateList().get(childPosition);
                ARouter.getInstance().build("/goodsInfo/GoodsList2").withString("storeId", storeId + "")
                        .withString("cateName", cate.getCateName())
                        .withString("cateId", cate.getStoreCateId() + "")
                        .withString("shopId", shopId)
                        .navigation();
            }
        });
    }

    @Override
    public void storeCateResponse(List<StoreCate> cateList) {
        // An empty response returns early and leaves the grid as it was.
        if (ListUtil.isEmpty(cateList)) {
            return;
        }

        for (StoreCate cate: cateList) {
            // Only grade-1 entries become groups, each starting with a fresh, empty child list.
            if (cate.getCateGrade() == 1) {
                cate.setStoreCateList(new ArrayList<StoreCate>());
                list.add(cate);
            }
        }

        for (StoreCate cate: list) {
            // Every entry is checked against every group, so a group with id 5 collects each entry
            // whose parent id is 5. An entry whose parent is not a grade-1 group appears nowhere.
            for (StoreCate cate1: cateList) {
                if (cate.getStoreCateId() == cate1.getCateParentId()) {
                    cate.getStoreCateList().add(cate1);
                }
            }
        }

        // One refresh after both passes, so the grid never shows groups without their children.
        mAdapter.notifyDataSetChanged();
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
