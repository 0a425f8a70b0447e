/*
 * Builds a side drawer of goods filter choices and reports the chosen ones as a request parameter
 * map. Brand and property lists must be handed in through the chained setters before the drawer is
 * created. onCreate turns them into groups shown in a three-column grouped grid, after a fixed
 * self-operated group. Tapping a cell flips that child's selected flag in place, and tapping the
 * header of a large group flips its open state. Reset clears every flag; confirm walks the groups,
 * packs the selected ids into a map, passes it to the optional listener and closes the drawer.
 */
package com.priretia.base.popup.goodsfilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.priretia.base.R;
import com.priretia.base.bean.Brand;
import com.priretia.base.bean.GoodsProp;
import com.priretia.base.bean.GoodsPropDetail;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.DrawerPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 商品筛选
 */
public class GoodsFilterPopup extends DrawerPopupView {


    //品牌
    private List<Brand> brandList;


    /**
     * 商品属性
     */
    private List<GoodsProp> goodsPropList;

    /**
     * 设置品牌数据
     *
     * @param brands
     */
    public GoodsFilterPopup setBrands(List<Brand> brands) {
        // Only read in onCreate by addBrandsToData, so brands set after the drawer is first
        // created are not shown; a null or empty list adds no brand group.
        brandList = brands;
        return this;
    }


    /**
     * Read once in onCreate by addGoodsPropsToData, which adds one group per property; call before
     * the drawer is created.
     */
    public GoodsFilterPopup setGoodsProps(List<GoodsProp> goodsProps) {
        goodsPropList = goodsProps;
        return this;
    }


    private TextView mResetTV, mConfirmTV;
    private RecyclerView mBrandRecyclerView;
    /**
     * Shared model for the adapter and both click handlers: index 0 is always the self-operated
     * group from initData, then at most one brand group, then one group per property. Children are
     * changed in place, so the adapter sees each toggle.
     */
    private List<GoodsFilterGroup> goodsFilterGroups;
    private GoodsFilterAdapter mAdapter;

    /**
     * Receives the map built in confirm, whose keys are companyType, brandIds and propDetails.
     */
    public interface GoodsFilterPopupInterface {
        /**
         * 商品搜索接口
         *
         * @param params
         */
        void selectParams(Map params);
    }

    private GoodsFilterPopupInterface anInterface;

    public void setAnInterface(GoodsFilterPopupInterface anInterface) {
        this.anInterface = anInterface;
    }

    public GoodsFilterPopup(@NonNull Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_goods_filter; //将布局设置给Drawer
    }

    /**
     * 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate() {
        super.onCreate();

        // Order matters: initData creates the list and the other two only append to it, so calling
        // them first would fail on a null list. The order also sets the on-screen group order.
        initData();
        addBrandsToData();
        addGoodsPropsToData();

        mResetTV = findViewById(R.id.tv_reset_goods_filter_popup);
        mConfirmTV = findViewById(R.id.tv_confirm_goods_filter_popup);
        mBrandRecyclerView = findViewById(R.id.recyclerView_goods_filter_popup);

        mAdapter = new GoodsFilterAdapter(getContext(), goodsFilterGroups);
        mBrandRecyclerView.setAdapter(mAdapter);
        // Three cells per row in the grid; headers come from the same grouped adapter.
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(
                getContext(), 3, mAdapter);
        mBrandRecyclerView.setLayoutManager(gridLayoutManager);

        // throttleFirst passes the first tap and drops further taps for 500 ms, so a double tap
        // runs reset or confirm once.
        RxView.clicks(mResetTV)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        reset();
                    }
                });
        RxView.clicks(mConfirmTV)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        confirm();
                    }
                });

        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                GoodsFilterGroup group = goodsFilterGroups.get(groupPosition);
                // Only groups with more than nine children can open or close; for example, a brand
                // group of 12 toggles, while the self-operated group (one child) never does. The
                // whole list is refreshed either way.
                if (group != null && group.getMaxChildCount() > 9) {
                    group.setOpen(!group.isOpen());
                }
                mAdapter.notifyDataSetChanged();
            }
        });


        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

                // Flips only the tapped child and redraws just that cell; the flag persists in
                // goodsFilterGroups and is what confirm reads.
                GoodsFilterGroup group = goodsFilterGroups.get(groupPosition);
                if (group != null) {
                    if (!ListUtil.isEmpty(group.getChildList())) {
                        GoodsFilterChild child = group.getChildList().get(childPosition);
                        child.setSelect(!child.isSelect());
                    }
                }
                mAdapter.notifyChildChanged(groupPosition, childPosition);
            }
        });

    }

    @Override
    protected int getMaxWidth() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.9f);
    }

    private void confirm() {

        // Raw map whose value types differ by key: a String for companyType and Lists for brandIds
        // and propDetails.
        Map params = new HashMap();

        if (!ListUtil.isEmpty(goodsFilterGroups)) {

            //商品属性
            List props = new ArrayList();
            for (
                    GoodsFilterGroup group : goodsFilterGroups) {

                //是否自营
                if (group.isSelf()) {
                    // Reads child 0 only, which relies on initData giving this group exactly one
                    // child. The key is always put, with "0" when that child is selected and ""
                    // otherwise.
                    String companyType = "";
                    if (group.getChildList().get(0).isSelect()) {
                        companyType = "0";
                    }
                    params.put("companyType", companyType);
                }

                //品牌
                if (group.isBrand()) {
                    // brandIds is put even when nothing is selected, as an empty list, but only if
                    // a brand group exists; ids are converted with Long.valueOf.
                    List brands = new ArrayList();
                    for (GoodsFilterChild child : group.getChildList()) {
                        if (child.isSelect()) {
                            brands.add(Long.valueOf(child.getBrandId()));
                        }
                    }
                    params.put("brandIds", brands);
                }

                //商品属性
                if (group.isProp()) {
                    List details = new ArrayList();
                    for (GoodsFilterChild child : group.getChildList()) {
                        if (child.isSelect()) {
                            details.add(Long.valueOf(child.getDetailId()));
                        }
                    }
                    // A property enters propDetails only when at least one of its details is
                    // selected. For example, details 12 and 15 picked under property 5 give one
                    // entry {propId: 5, detailIds: [12, 15]}; the propId comes from the group, not
                    // the children.
                    if (!ListUtil.isEmpty(details)) {
                        Map detailsParams = new HashMap();
                        detailsParams.put("propId", group.getPropId());
                        detailsParams.put("detailIds", details);
                        props.add(detailsParams);
                    }
                }
            }
            // Always put, since the list always holds the self-operated group, so an untouched
            // filter sends an empty propDetails list.
            params.put("propDetails", props);
        }


        // The listener is optional; the drawer closes whether or not one is set.
        if (anInterface != null) {
            anInterface.selectParams(params);
        }
        GoodsFilterPopup.this.dismiss();
    }


    /**
     * Clears every selection but leaves the groups' open states as they are. It only runs from the
     * reset button, so mAdapter is already set.
     */
    private void reset() {
        if (!ListUtil.isEmpty(goodsFilterGroups)) {
            for (GoodsFilterGroup group : goodsFilterGroups) {
                List<GoodsFilterChild> childList = group.getChildList();
                for (GoodsFilterChild child : childList) {
                    child.setSelect(false);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a fresh list each time it runs, holding one group with a single self-operated child.
     * maxChildCount 1 keeps its header from toggling.
     */
    private void initData() {
        //商城服务
        List<GoodsFilterChild> childList = new ArrayList();
        {
            GoodsFilterChild child = new GoodsFilterChild();
            child.setSelf(true);
            child.setTitle("自营商品");
            childList.add(child);
        }

        GoodsFilterGroup group = new GoodsFilterGroup();
        group.setMaxChildCount(1);
        group.setTitle("商城服务");
        group.setSelf(true);
        group.setChildList(childList);


        goodsFilterGroups = new ArrayList();
        goodsFilterGroups.add(group);
    }

    /**
     * 品牌增加到数据里
     */
    private void addBrandsToData() {
        //品牌
        if (!ListUtil.isEmpty(brandList)) {
            // All brands go into one group; maxChildCount equals the brand count, which decides
            // whether its header can toggle.
            List<GoodsFilterChild> childList = new ArrayList();
            for (Brand brand : brandList) {
                GoodsFilterChild child = new GoodsFilterChild();
                child.setTitle(brand.getBrandName());
                child.setBrandId(brand.getBrandId());

                childList.add(child);
            }
            GoodsFilterGroup group = new GoodsFilterGroup();
            group.setMaxChildCount(childList.size());
            group.setTitle("品牌");
            group.setBrand(true);

            group.setChildList(childList);
            goodsFilterGroups.add(group);
        }
    }


    /**
     * Adds a group for every property, including one with no details, which then shows just a
     * header with no cells; propId is kept on both the group and each child.
     */
    private void addGoodsPropsToData() {
        if (!ListUtil.isEmpty(goodsPropList)) {
            for (GoodsProp prop : goodsPropList) {
                List<GoodsPropDetail> details = prop.getGoodsPropDetails();
                List<GoodsFilterChild> childList = new ArrayList();
                if (!ListUtil.isEmpty(details)) {
                    for (GoodsPropDetail detail : details) {
                        GoodsFilterChild child = new GoodsFilterChild();
                        child.setTitle(detail.getDetailName());
                        child.setPropId(detail.getPropId());
                        child.setDetailId(detail.getDetailId());
                        childList.add(child);
                    }
                }
                GoodsFilterGroup group = new GoodsFilterGroup();

                group.setMaxChildCount(childList.size());
                group.setTitle(StringUtils.getString(prop.getPropName()));
                group.setPropId(prop.getPropId());
                group.setChildList(childList);
                group.setProp(true);
                goodsFilterGroups.add(group);
            }
        }


    }
}
