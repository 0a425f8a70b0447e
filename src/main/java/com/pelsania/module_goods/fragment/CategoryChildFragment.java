/*
 * Splits one top-level category into its second-level groups and their third-level entries, shows
 * them in a grouped grid, and opens the goods list for a tapped header or entry. newInstant stores
 * the category in the arguments, and onCreate reads it back and builds cateSections through
 * getChildCateList. onViewCreated gives that same list to the adapter. The click listeners index
 * into it by group and child position, so the list must be built in onCreate before the view is
 * created.
 */
package com.pelsania.module_goods.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelsania.module_goods.R;
import com.pelsania.module_goods.adapter.CategoryRightAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.priretia.base.bean.Cate;
import com.priretia.base.bean.CateSection;
import com.priretia.base.utils.ListUtil;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 分类右边子Fragment
 */
public class CategoryChildFragment extends SupportFragment {

    private RecyclerView recyclerView;
    private CategoryRightAdapter mRightAdapter;
    /**
     * One section per second-level category that has goods, in source order; group positions
     * reported by the adapter are indexes into this list.
     */
    private ArrayList<CateSection> cateSections;

    /**
     * 初始化子Fragment,并将一级分类信息传递
     *
     * @param cate 商品分类父类
     * @return 对象
     */
    public static CategoryChildFragment newInstant(Cate cate) {
        CategoryChildFragment fragment = new CategoryChildFragment();
        Bundle bundle = new Bundle();
        // The key "cate" must match the one read in onCreate; putSerializable needs Cate to be
        // Serializable.
        bundle.putSerializable("cate", cate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            Cate cate = (Cate) data.getSerializable("cate");
            // Runs before onCreateView and onViewCreated, so the sections already exist when the
            // adapter is built.
            getChildCateList(cate);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_child, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView_right_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRightAdapter = new CategoryRightAdapter(getActivity(), cateSections);
        recyclerView.setAdapter(mRightAdapter);
        // Three columns per row; the layout manager takes the adapter so it can size headers and
        // children differently, and it replaces the linear manager set above.
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(getActivity(), 3, mRightAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        mRightAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // The header at groupPosition is the section's own second-level Cate, so tapping
                // it opens that whole category.
                CateSection cateSection = cateSections.get(groupPosition);
                if (cateSection != null && cateSection.getCate() != null) {
                    jumpToGoodList(cateSection.getCate());
                }
            }
        });
        mRightAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

                CateSection cateSection = cateSections.get(groupPosition);
                if (cateSection != null && !ListUtil.isEmpty(cateSection.getSubCates())) {
                    // childPosition indexes subCates, which holds only third-level categories
                    // whose goods count is above zero.
                    Cate cate = cateSection.getSubCates().get(childPosition);
                    if (cate != null) {
                        jumpToGoodList(cate);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //依赖注入
        ARouter.getInstance().inject(this);
    }

    /**
     * 获取子分类CateSection数据 二级确定一级
     *
     * @param cate 父分类
     */
    private void getChildCateList(Cate cate) {
        // A new list is made even when there are no children, so the adapter gets an empty list
        // rather than leftover data.
        cateSections = new ArrayList<>();
        if (ListUtil.isEmpty(cate.getGoodsCateList())) {
            return;
        }

        for (Cate cateTemp : cate.getGoodsCateList()) {
            // A second-level category is kept only if it has goods and has children; for example,
            // count 5 with children of counts 3 and 0 gives one section holding only the first
            // child.
            if (cateTemp.getGoodsCount() > 0 && !ListUtil.isEmpty(cateTemp.getGoodsCateList())) {

                ArrayList<Cate> subCates = new ArrayList<>();
                for (Cate subTemp : cateTemp.getGoodsCateList()) {

                    // Children without goods are skipped, so a kept section can still end up with
                    // an empty child list.
                    if (subTemp.getGoodsCount() <= 0) {
                        continue;
                    }
                    subCates.add(subTemp);
                }

                CateSection cateSection = new CateSection(cateTemp, subCates);
                cateSections.add(cateSection);
            }
        }
    }

    /**
     * 跳转到商品列表
     *
     * @param cate 商品分类
     */
    private void jumpToGoodList(Cate cate) {

        if (cate == null) {
            return;
        }

        // The id is turned into a string by concatenation, so an id of 42 is sent as "42" along
        // with the category name.
        ARouter.getInstance()
                .build("/goodsInfo/GoodsList2")
                .withString("cateId", "" + cate.getCateId())
                .withString("cateName", cate.getCateName())
                .navigation();
    }
}
