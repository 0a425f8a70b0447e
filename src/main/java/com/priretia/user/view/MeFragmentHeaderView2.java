/*
 * Builds the header of the "me" screen: the customer's name, account, points, level and avatar
 * above a four-column grid of tool entries. The grid's groups come from the tools.json asset. The
 * same list object is shared with MeToolAdapter, so the setters change entries in place and then
 * call notifyDataSetChanged to redraw. setCustomerInfo fills the header and stores the customer,
 * which the online-store entry later reads. It also adds or removes that entry depending on
 * whether a POS URL is present. Taps on grid entries are routed by each entry's tag to an ARouter
 * path or to the user web view.
 */
package com.priretia.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.Set;
import com.priretia.base.bean.SetSection;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.RxFileTool;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.WechatUtils;
import com.priretia.user.R;
import com.priretia.user.adapter.MeToolAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as MeToolAdapter's ToolAdapterInterface, so the adapter's group-header action comes back
 * here through headerRightClick.
 */
public class MeFragmentHeaderView2 extends LinearLayout implements MeToolAdapter.ToolAdapterInterface {
    private LinearLayout mLevelLayout, mPointsLayout;
    private TextView mLevelName, mPointTV, mMobileTV, mUserNameTV;
    private ImageView mHeadImgV;
    private RecyclerView mRecyclerView;
    private MeToolAdapter mAdapter;
    /**
     * Raw list of SetSection groups parsed from tools.json, each holding a list of Set entries.
     * The adapter reads the same object, so changes here show after a notify.
     */
    private List list;
    /**
     * Null until setCustomerInfo receives a non-null value; goOnLineStore depends on it.
     */
    private CustomerInfo customerInfo;
    private Context context;

    @SuppressLint("CheckResult")
    public MeFragmentHeaderView2(Context context) {
        super(context);
        this.context = context;
        View rootView = ((LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_header_me2, this);
        // The grid's contents and their order come only from this asset, so index-based code below
        // assumes the asset's layout.
        String json = RxFileTool.getAssetsFiles("tools.json", context);
        list = new Gson().fromJson(json, new TypeToken<ArrayList<SetSection>>() {
        }.getType());

        mLevelLayout = rootView.findViewById(R.id.ll_level_me);
        mLevelName = rootView.findViewById(R.id.tv_level_name_me);
        mPointTV = rootView.findViewById(R.id.tv_point_me);
        mMobileTV = rootView.findViewById(R.id.tv_user_mobile_me);
        mUserNameTV = rootView.findViewById(R.id.tv_user_name_me);
        mPointsLayout = rootView.findViewById(R.id.ll_points_me);
        mHeadImgV = rootView.findViewById(R.id.iv_headimg_me);
        mRecyclerView = rootView.findViewById(R.id.recyclerView_menu_me);

        mAdapter = new MeToolAdapter(context, list);
        mAdapter.setAnInterface(this);
        mRecyclerView.setAdapter(mAdapter);
        // Span count 4 lays out each group of eight entries as two rows of four.
        mRecyclerView.setLayoutManager(new GroupedGridLayoutManager(context, 4, mAdapter));

        // throttleFirst passes only the first click in each 500 ms window, so a double tap opens
        // one screen, not two.
        RxView.clicks(mPointsLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001005, "积分", "");
                    }
                });
        RxView.clicks(mLevelLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserWebview(1001021, "会员升级攻略", "");
                    }
                });
        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Looks up the tapped entry by group and child index in the shared list. The
                // action depends on its tag, not its position, so reordering tools.json does not
                // change what a tag does.
                List<Set> set = ((SetSection) list.get(groupPosition)).getList();
                switch (set.get(childPosition).getTagInt()) {
                    case 1001007://收藏
                        ARouter.getInstance().build("/user/Collections").navigation();
                        break;
                    case 1001001://退换货
                        ARouter.getInstance().build("/user/returnList").navigation();
                        break;
                    case 1001009://客服
                        goUserWebview(1001009, "客服", "");
                        break;
                    case 1001016://网上店铺
                        goOnLineStore();
                        break;
                    case 1001005://积分
                        goUserWebview(1001005, "积分", "");
                        break;
                    case 1001003://优惠券
                        goUserWebview(1001003, "优惠券", "");
                        break;
                    case 1001008://关注店铺
                        ARouter.getInstance().build("/user/ConcernedStore").navigation();
                        break;
                    case 1001006://地址管理
                        ARouter.getInstance().build("/user/Address").navigation();
                        break;
                    case 1001011://热销指数
                        goUserWebview(1001011, "热销指数", "");
                        break;
                    case 1001010://银豹收银
                        goUserWebview(1001010, "银豹收银", "");
                        break;
                    case 1001017://待付款
                        ARouter.getInstance().build("/user/MyOrder").withInt("position", 1).navigation();
                        break;
                    case 1001018://待发货
                        ARouter.getInstance().build("/user/MyOrder").withInt("position", 2).navigation();
                        break;
                    case 1001019://待收货
                        ARouter.getInstance().build("/user/MyOrder").withInt("position", 3).navigation();
                        break;
                    case 1001020://收支明细
                        ARouter.getInstance().build("/user/DetailedList").navigation();
                        break;
                    // Tags with no case are ignored, including the -1 placeholders added by
                    // showYinbaoShop.
                    default:
                        break;
                }
            }
        });

    }

    /**
     * A null argument returns early and keeps whatever the header already shows and the customer
     * already stored.
     */
    public void setCustomerInfo(CustomerInfo customerInfo) {
        if (customerInfo == null) {
            return;
        }
        this.customerInfo = customerInfo;
        mUserNameTV.setText(StringUtils.getString(customerInfo.getCustomerName()));
        mMobileTV.setText(StringUtils.getString(customerInfo.getCustomerAccount()));
        mPointTV.setText(StringUtils.getString(RxDataTool.getTenThousandOfANumber(customerInfo.getPointsAvailable())));
        Glide.with(getContext()).load(customerInfo.getHeadImg())
                .apply(new RequestOptions()
                        .error(R.drawable.icon_logo_me)
                        .transform(new RoundedCorners(DpUtil.dip2px(getContext(), 25))))
                .into(mHeadImgV);
        // An empty level name hides the whole level row. Otherwise the row shows and its text is
        // set.
        mLevelLayout.setVisibility(StringUtils.isEmpty(customerInfo.getCustomerLevelName()) ? GONE : VISIBLE);
        mLevelName.setText(StringUtils.getString(customerInfo.getCustomerLevelName()));

        // The level name is stored under "levelName" in the "pelsania" preferences so other
        // screens can read it; it may be null when the customer has no level.
        SPUtils.getInstance("pelsania").put("levelName", customerInfo.getCustomerLevelName());
        // Runs last, after the customer is stored, so the store entry matches the new POS URL.
        showYinbaoShop(!StringUtils.isEmpty(customerInfo.getPosUrl()));
    }

    /**
     * Writes the count into child 0 of group 0. Which entry that is depends on the order in
     * tools.json. An empty list is skipped, but group 0 must have at least one child.
     */
    public void setUnPaidNum(int coupons) {
        if (ListUtil.isEmpty(list)) {
            return;
        }
        ((SetSection) list.get(0)).getList().get(0).setNum(coupons);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as setUnPaidNum, for child 1 of group 0.
     */
    public void setUnShippedNum(int couponsMax) {
        if (ListUtil.isEmpty(list)) {
            return;
        }
        ((SetSection) list.get(0)).getList().get(1).setNum(couponsMax);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern, for child 2 of group 0.
     */
    public void setUnReceivedNum(int points) {
        if (ListUtil.isEmpty(list)) {
            return;
        }
        ((SetSection) list.get(0)).getList().get(2).setNum(points);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Every caller in this view passes an empty paramsJson. The web view tells screens apart by
     * the tag and title.
     */
    private void goUserWebview(int tag, String title, String paramsJson) {
        ARouter.getInstance().build("/user/webview")
                .withInt("tag", tag)
                .withString("title", title)
                .withString("paramsJson", paramsJson)
                .navigation();
    }

    @Override
    public void headerRightClick(int groupPosition) {
        // Opens the order list at position 0 whatever group's header was tapped; the tabs for the
        // individual order states use positions 1 to 3.
        ARouter.getInstance().build("/user/MyOrder").withInt("position", 0).navigation();
    }

    /**
     * Keeps the online-store entry at index 2 of group 2 in step with isShow, then pads or trims
     * the group back to eight entries. It assumes the list has at least three groups and that
     * group 2 has at least three entries.
     */
    private void showYinbaoShop(boolean isShow) {
        if (ListUtil.isEmpty(list)) {
            return;
        }
        List<Set> sets = ((SetSection) list.get(2)).getList();
        int tag = 1001016;
        // If the entry is present and should show, or is absent and should not, nothing changes
        // and no notify is sent.
        if (sets.get(2).getTagInt() == tag) {//has onlineStore
            if (isShow) {
                return;
            }
            sets.remove(2);
        } else {
            if (!isShow) {
                return;
            }

            Set set = new Set();
            set.setTagInt(tag);
            set.setTitle("网上店铺");
            set.setIcon("icon_online_shop");
            sets.add(2, set);
        }
        // Only one adjustment is made, so this restores eight only when the group had eight
        // before. For example, inserting into eight gives nine, and index 8 (the old last entry)
        // is removed. Removing from eight gives seven, and one blank placeholder is appended.
        if (sets.size() > 8) {
            sets.remove(8);
        } else if (sets.size() < 8) {
            Set set = new Set();
            // Tag -1 matches no case in the click switch, so tapping the placeholder does nothing.
            set.setTagInt(-1);
            set.setTitle("");
            set.setIcon("");
            sets.add(set);
        }

        mAdapter.notifyDataSetChanged();
    }

    private void goOnLineStore() {
        // Without a stored customer or a POS URL the tap is ignored.
        if (customerInfo == null || StringUtils.isEmpty(customerInfo.getPosUrl())) {
            return;
        }
        // A URL starting with "http" opens in the in-app web view, passed as ybUrl. Any other
        // non-empty value goes to WechatUtils.launchMiniProgram instead.
        if (customerInfo.getPosUrl().startsWith("http")) {
            ARouter.getInstance().build("/user/webview")
                    .withInt("tag", 1001016)
                    .withString("title", "网上店铺")
                    .withString("ybUrl", customerInfo != null ? customerInfo.getPosUrl() : "")
                    .navigation();
            return;
        }
        WechatUtils.launchMiniProgram(context, customerInfo.getPosUrl());
    }
}
