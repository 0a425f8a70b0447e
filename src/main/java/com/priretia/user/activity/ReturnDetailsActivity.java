/*
 * Shows one returned order on two stacked scrolling lists: a top list with a header view, a store
 * row and the returned items, and a bottom list of title/value rows. processUI builds both areas
 * and asks the presenter for the return by returnNo. returnDetailsResponse refills the two shared
 * lists in place and updates the header and bottom views. initAdapter uses the header view and
 * recycler views that processUI creates, and eventClick uses the adapter that initAdapter creates,
 * so they must run in that order. Cancelling goes through a confirmation popup, and a cancel
 * response or a matching event reloads the data.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.CompanyInfo;
import com.priretia.base.bean.Refund;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.ReturnPoint;
import com.priretia.base.bean.ReturnPrice;
import com.priretia.base.bean.Set;
import com.priretia.base.bean.Supplier;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.bean.TradeSection;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;
import com.priretia.user.adapter.OrderDetailsBottomAdapter;
import com.priretia.user.adapter.OrderDetailsTopAdapter;
import com.priretia.user.contract.IReturnDetailsContract;
import com.priretia.user.presenter.ReturnDetailsPresenter;
import com.priretia.user.view.ReturnDetailsBottomView;
import com.priretia.user.view.ReturnDetailsHeaderView;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomAreaBehavior;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomRecyclerView;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedScrollLayout;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopAreaBehavior;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopDelegateLayout;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopRecyclerView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description : 订单退货详情
 */
@Route(path = "/user/ReturnDetails")
public class ReturnDetailsActivity extends BaseActivity implements IReturnDetailsContract.View, ReturnDetailsBottomView.BottomViewInterface {
    /**
     * Holds the top area (a delegate layout wrapping the top recycler) and the bottom recycler,
     * and scrolls them as one continuous surface.
     */
    private QMUIContinuousNestedScrollLayout mCoordinatorLayout;
    private QMUIContinuousNestedTopDelegateLayout mTopDelegateLayout;
    private QMUIContinuousNestedTopRecyclerView mTopRecyclerView;
    private QMUIContinuousNestedBottomRecyclerView mBottomRecyclerView;
    /**
     * The adapters keep references to tradeSectionList and bottomList, so those lists are cleared
     * and refilled, never replaced, after initAdapter.
     */
    private OrderDetailsTopAdapter mTopAdapter;
    private OrderDetailsBottomAdapter mBottomAdapter;

    private CommonHintPopup commonHintPopup;
    private ReturnDetailsHeaderView mHeaderView;
    private ReturnDetailsBottomView mBottomView;

    private CommonTitleBar mTitleBar;


    /**
     * The last non-null response, or null before the first one arrives; the refund-record click
     * falls back to "COMPLETED" while it is null.
     */
    private Return returnData;


    /**
     * Bottom rows appear in this order, and the same strings are compared in returnDetailsResponse
     * and the click listener, so renaming a title means changing those comparisons too.
     */
    private String[] titles = {"应退金额", "实退金额", "应退积分", "实退积分", "返现积分扣除", "退款记录",
            "订单号", "退单号", "申请时间", "退货原因", "退货说明"};

    private List<Set> bottomList;

    private List<TradeSection> tradeSectionList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_details;
    }

    @Override
    public String getClassName() {
        return ReturnDetailsActivity.class.getSimpleName();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this screen into event delivery, which receiveEvent relies on to
        // reload after 11110019.
        return true;
    }

    @Override
    public IPresenter createPresenter() {
        return new ReturnDetailsPresenter();
    }

    /**
     * Filled from the intent extra of the same name and used for every presenter call and
     * navigation; it stays null if the extra is absent.
     */
    @Autowired
    String returnNo;

    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_return_details);
        mBottomView = findViewById(R.id.bottomView_return_details);
        mBottomView.setAnInterface(this);
        mCoordinatorLayout = findViewById(R.id.coordinator_return_details);

        mTopDelegateLayout = new QMUIContinuousNestedTopDelegateLayout(this);
        mTopRecyclerView = new QMUIContinuousNestedTopRecyclerView(this);
        // The header view is only created here and is attached above the top list in initAdapter.
        mHeaderView = new ReturnDetailsHeaderView(this);
        mTopDelegateLayout.setDelegateView(mTopRecyclerView);
        CoordinatorLayout.LayoutParams topLp = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT);
        topLp.setBehavior(new QMUIContinuousNestedTopAreaBehavior(this));
        mCoordinatorLayout.setTopAreaView(mTopDelegateLayout, topLp);


        mBottomRecyclerView = new QMUIContinuousNestedBottomRecyclerView(this);
        CoordinatorLayout.LayoutParams bottomLp = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT);
        bottomLp.setBehavior(new QMUIContinuousNestedBottomAreaBehavior());
        mCoordinatorLayout.setBottomAreaView(mBottomRecyclerView, bottomLp);


        // Default row params fill the width and wrap the height, so rows created without explicit
        // params span the list.
        mTopRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        mBottomRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });


        ((ReturnDetailsPresenter) mPresenter).returnDetails(returnNo);
    }

    /**
     * 给控件添加事件监听器
     */
    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                //左侧返回按钮
                if (action == 2) {
                    finish();
                }
            }
        });

        // The position indexes bottomList directly because the adapter shows that same list; only
        // the "退款记录" row navigates.
        mBottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Set set = bottomList.get(position);
                if (set.getTitle().equals("退款记录")) {
                    ARouter.getInstance().build("/user/RefundRecord")
                            .withString("returnNo", returnNo)
                            .withString("returnFlowState", returnData == null ? "COMPLETED" : returnData.getReturnFlowState())
                            .navigation();
                }
            }
        });

    }

    @Override
    public void initAdapter() {
        // These list instances are handed to the adapters and shared with returnDetailsResponse
        // for the screen's lifetime.
        bottomList = new ArrayList<>();
        tradeSectionList = new ArrayList<>();
        mTopAdapter = new OrderDetailsTopAdapter(R.layout.item_top_order_detail,
                R.layout.item_top_store_order_detail, tradeSectionList);
        mBottomAdapter = new OrderDetailsBottomAdapter(R.layout.item_bottom_order_detail, bottomList);

        mTopAdapter.setHeaderView(mHeaderView);

        mTopRecyclerView.setAdapter(mTopAdapter);
        mBottomRecyclerView.setAdapter(mBottomAdapter);
    }

    /**
     * 取消退单
     */
    @Override
    public void cancelReturn() {
        // Nothing is sent to the presenter until the user confirms in the popup.
        showConfirmHintPopup();
    }

    /**
     * 填写物流
     */
    @Override
    public void fillInLogistics() {
        ARouter.getInstance().build("/user/FillInLogistics")
                .withString("returnNo", returnNo)
                .navigation();
    }


    @Override
    public void returnDetailsResponse(Return returnData) {
        // A null response leaves whatever the lists already show.
        if (returnData == null) {
            return;
        }

        // Clearing first keeps a reload, after a cancel or event 11110019, from duplicating rows.
        bottomList.clear();
        tradeSectionList.clear();

        this.returnData = returnData;
        CompanyInfo companyInfo = returnData.getCompany();
        ReturnPrice returnPrice = returnData.getReturnPrice();
        ReturnPoint returnPoints = returnData.getReturnPoints();
        ReturnPoint pointBack = returnData.getPointBack();
        String returnFlowState = returnData.getReturnFlowState();
        List<TradeItem> returnItems = returnData.getReturnItems();
        List<TradeItem> gifts = returnData.getReturnGifts();

        //拒绝退款状态下查询订单退款失败时原因
        if (StringUtils.equals(returnFlowState, "REJECT_REFUND")) {
            ((ReturnDetailsPresenter) mPresenter).refundOrder(returnNo);
        }

        // The store row and items are added only when company info exists and there is at least
        // one returned item; otherwise the top list shows only the header view.
        if (companyInfo != null && !ListUtil.isEmpty(returnItems)) {
            Supplier supplier = new Supplier();
            supplier.setStoreName(companyInfo.getStoreName());
            supplier.setSelf(StringUtils.equals(companyInfo.getCompanyType(), "1"));
            // The first argument marks this section as the store header carrying the supplier,
            // with company type "1" marking it as self-run.
            tradeSectionList.add(new TradeSection(true, "", supplier));
            //赠品
            if (!ListUtil.isEmpty(gifts)) {
                for (TradeItem gift : gifts) {
                    gift.setFullGift(true);
                }
                // Gifts are flagged and appended after the returned items, so they appear below
                // them in the same section.
                returnItems.addAll(gifts);
            }
            // Every item, gifts included, gets marketing type 6 before being wrapped as a section.
            for (TradeItem item : returnItems) {
                item.setMarketingType(6);
                tradeSectionList.add(new TradeSection(item));
            }

        }

        // With returnPoints present, pointBack null and state "COMPLETED", 10 of the 11 titles
        // become rows; in any other state "实退金额" is also dropped, giving 9.
        for (String title : titles) {
            Set set = new Set();
            set.setTitle(title);
            if (title.equals("应退金额")) {
                // returnPrice must be non-null for this and the next row, since its getters are
                // called without a check.
                set.setText("￥" + PriceUtils.decimalTwo(returnPrice.getTotalPrice()));
                set.setHighDividerLine(true);
            } else if (title.equals("实退金额")) {
                // When the actual refund is 0 or negative, the row shows the total price instead.
                set.setText(returnPrice.getActualReturnPrice() > 0
                        ? "￥" + PriceUtils.decimalTwo(returnPrice.getActualReturnPrice())
                        : ("￥" + PriceUtils.decimalTwo(returnPrice.getTotalPrice())));
            } else if (title.equals("应退积分")) {
                set.setText(returnPoints == null ? "" : "" + returnPoints.getApplyPoints());
            } else if (title.equals("实退积分")) {
                set.setText(returnPoints == null ? "" : "" + returnPoints.getActualPoints());
            } else if (title.equals("返现积分扣除")) {
                // continue skips the add at the bottom of the loop, so no row appears when the
                // deduction is absent or zero.
                if (pointBack == null || pointBack.getActualPoints() == 0) {
                    continue;
                }
                set.setText("" + pointBack.getActualPoints());
            } else if (title.equals("退款记录")) {
                set.setHighDividerLine(true);
            } else if (title.equals("订单号")) {
                set.setText(returnData.getTid());
                set.setHighDividerLine(true);
            } else if (title.equals("退单号")) {
                set.setText(returnData.getId());
            } else if (title.equals("申请时间")) {
                // On a parse failure the row keeps no text but is still added.
                try {
                    set.setText(DateUtil.formatDateString(returnData.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (title.equals("退货原因")) {
                if (returnData.getReturnReason() != null) {
                    // Each entry overwrites the text, so the last entry the map iterates wins.
                    for (Map.Entry<String, String> s : ((Map<String, String>) returnData.getReturnReason()).entrySet()) {
                        set.setText(StringUtils.getString(s.getValue()));
                    }
                }
            } else if (title.equals("退货说明")) {
                set.setText(StringUtils.getString(returnData.getDescription()));
            }
            //实退金额只在已完成的退单中显示
            if (!title.equals("实退金额") || returnFlowState.equals("COMPLETED")) {
                // Reaching this point requires a non-null returnFlowState, because equals is
                // called on it for every title except "实退金额".
                bottomList.add(set);
            }
        }
        // Adapters are refreshed only after both lists are fully rebuilt.
        mTopAdapter.notifyDataSetChanged();
        mBottomAdapter.notifyDataSetChanged();
        mHeaderView.setReturnData(returnData);
        mBottomView.setReturnData(returnData);
    }

    /**
     * 拒绝退款状态下订单退款失败时原因
     */
    @Override
    public void refundOrderResponse(Refund refund) {
        // The refund arrives from the refundOrder request issued when the state is
        // "REJECT_REFUND".
        mHeaderView.setRefund(refund);
    }


    @Override
    public void cancelReturnResponse() {
        // Broadcasts code 11110018 with this returnNo for other listeners, then reloads this
        // screen so it reflects the cancellation.
        EventBusUtil.sendEvent(new Event(11110018, returnNo));
        //重新刷新页面
        ((ReturnDetailsPresenter) mPresenter).returnDetails(returnNo);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // super handles the event first; only code 11110019 triggers a reload here.
        if (event != null
                && event.getCode() == 11110019) {
            ((ReturnDetailsPresenter) mPresenter).returnDetails(returnNo);
        }
    }

    private void showConfirmHintPopup() {
        // A new popup is built each time the cancel action fires, and the cancel request runs only
        // from its confirm callback.
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                .asCustom(new CommonHintPopup(this)
                        .setData("您确定要取消该退货退款？", "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                ((ReturnDetailsPresenter) mPresenter).cancelReturn(returnNo);
            }
        });
        commonHintPopup.show();
    }

    @Override
    public Context getViewContext() {
        // The activity itself is the context the presenter gets.
        return this;
    }
}
