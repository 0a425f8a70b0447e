/*
 * Shows one order's details. It requests the order by orderId through OrderDetailsPresenter and
 * renders the response into a header, a top list of supplier and item sections, a bottom list of
 * title/value rows, and a bottom action bar. The two lists sit in a QMUI continuous nested scroll
 * layout. Bar buttons go through operationOrder to pay, cancel, confirm receipt, refund checks or
 * logistics. Most response methods post an event and reload the order. While the order awaits
 * payment, a countdown updates the bar and refetches the order when it runs out.
 */
package com.priretia.user.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.Set;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.bean.TradePrice;
import com.priretia.base.bean.TradeSection;
import com.priretia.base.bean.TradeState;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.PriceUtils;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.user.R;
import com.priretia.user.adapter.OrderDetailsBottomAdapter;
import com.priretia.user.adapter.OrderDetailsTopAdapter;
import com.priretia.user.contract.IOrderDetailsContract;
import com.priretia.user.presenter.OrderDetailsPresenter;
import com.priretia.user.view.OrderDetailsBottomView;
import com.priretia.user.view.OrderDetailsHeaderView;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomAreaBehavior;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomRecyclerView;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedScrollLayout;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopAreaBehavior;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopDelegateLayout;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopRecyclerView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description : 订单详情
 */
@Route(path = "/user/OrderDetails")
public class OrderDetailsActivity extends BaseActivity implements IOrderDetailsContract.View,
        OrderDetailsHeaderView.HeaderViewInterface, OrderDetailsBottomView.BottomViewInterface {

    @Autowired
    String orderId;

    private CommonTitleBar mTitleBar;
    private QMUIContinuousNestedScrollLayout mCoordinatorLayout;
    private QMUIContinuousNestedTopDelegateLayout mTopDelegateLayout;
    private QMUIContinuousNestedTopRecyclerView mTopRecyclerView;
    private QMUIContinuousNestedBottomRecyclerView mBottomRecyclerView;
    private OrderDetailsTopAdapter mTopAdapter;
    private OrderDetailsBottomAdapter mBottomAdapter;
    private OrderDetailsHeaderView mHeaderView;
    private OrderDetailsBottomView mBottomView;
    private CommonHintPopup commonHintPopup;
    /**
     * At most one timer runs: startCountDown cancels the previous one for each new response, and
     * onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set by orderDetailsResponse and replaced by returnTradeResponse; it stays null until the
     * first non-null response, and operationOrder and pay check it before use.
     */
    private Order order;
    /**
     * Bottom rows are built in this order, and orderDetailsResponse matches each row by these
     * exact strings, so renaming a title here also requires changing the comparison there.
     */
    private String[] titles = {"订单号", "下单时间", "支付方式", "商品金额", "应付金额", "订单备注"};
    private List<Set> bottomList;
    /**
     * Both lists are created once in initAdapter and handed to the adapters; responses clear and
     * refill them in place, so reassigning them later would detach them from the adapters.
     */
    private List<TradeSection> tradeSectionList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public String getClassName() {
        return OrderDetailsActivity.class.getSimpleName();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public IPresenter createPresenter() {
        return new OrderDetailsPresenter();
    }

    /**
     * Builds the nested scroll areas in code and ends by requesting the order. The response writes
     * into the lists and adapters made in initAdapter, so initAdapter has to have run before it
     * arrives.
     */
    @Override
    public void processUI() {
        mTitleBar = findViewById(R.id.titleBar_order_details);
        mBottomView = findViewById(R.id.bottomView_order_details);
        mBottomView.setAnInterface(this);
        mCoordinatorLayout = findViewById(R.id.coordinator_order_details);

        mTopDelegateLayout = new QMUIContinuousNestedTopDelegateLayout(this);
        mTopRecyclerView = new QMUIContinuousNestedTopRecyclerView(this);
        mHeaderView = new OrderDetailsHeaderView(this);
        mHeaderView.setAnInterface(this);
        // The top list is wrapped in a delegate layout, and that layout, not the list itself,
        // becomes the scroll layout's top area.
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

        // Both lists default their rows to full width with wrapped height, so each row stretches
        // across the screen while sizing to its content.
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

        ((OrderDetailsPresenter) mPresenter).orderDetails(orderId);
    }

    /**
     * Creates the empty lists every response refills and gives the same list objects to the
     * adapters, so later notifyDataSetChanged calls show the refilled data; the header view rides
     * on the top adapter.
     */
    @Override
    public void initAdapter() {
        bottomList = new ArrayList<>();
        tradeSectionList = new ArrayList<>();
        mTopAdapter = new OrderDetailsTopAdapter(R.layout.item_top_order_detail,
                R.layout.item_top_store_order_detail, tradeSectionList);
        mBottomAdapter = new OrderDetailsBottomAdapter(R.layout.item_bottom_order_detail, bottomList);
        mTopAdapter.setHeaderView(mHeaderView);
        mTopRecyclerView.setAdapter(mTopAdapter);
        mBottomRecyclerView.setAdapter(mBottomAdapter);
    }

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
    }

    /**
     * A null order is ignored, which leaves the previous content and timer as they were. Otherwise
     * both lists are rebuilt from scratch, then the header, the action bar and the countdown are
     * refreshed from the same order.
     */
    @Override
    public void orderDetailsResponse(Order order) {
        if (order == null) {
            return;
        }
        this.order = order;
        bottomList.clear();
        tradeSectionList.clear();

        TradeState tradeState = order.getTradeState();
        TradePrice tradePrice = order.getTradePrice();
        // Items and gifts appear only when the order has a supplier and at least one trade item;
        // otherwise the top list holds only the header view.
        if (order.getSupplier() != null && !ListUtil.isEmpty(order.getTradeItems())) {
            tradeSectionList.add(new TradeSection(true, "", order.getSupplier()));
            for (TradeItem item : order.getTradeItems()) {
                tradeSectionList.add(new TradeSection(item));
            }
            //赠品
            if (!ListUtil.isEmpty(order.getGifts())) {
                for (TradeItem gift : order.getGifts()) {
                    // The flag is set on the order's own gift objects before they are wrapped in
                    // sections.
                    gift.setFullGift(true);
                    tradeSectionList.add(new TradeSection(gift));
                }
            }
        }

        for (String title : titles) {
            Set set = new Set();
            set.setTitle(title);
            if (title.equals("订单号")) {
                set.setText(order.getId());
            } else if (title.equals("下单时间")) {
                // A missing trade state or price yields an empty value rather than dropping the
                // row.
                set.setText(tradeState == null ? "" : StringUtils.getString(tradeState.getCreateTime()));
            } else if (title.equals("支付方式")) {
                // Pay type id "1" is labelled offline payment; any other id, or no pay info, is
                // labelled online. pay() uses the same test to choose the offline route.
                set.setText(order.getPayInfo() != null && "1".equals(order.getPayInfo().getPayTypeId()) ? "线下支付" : "在线支付");
            } else if (title.equals("商品金额")) {
                // Amounts go through PriceUtils.decimalTwo with a ￥ prefix; the goods amount row
                // and the remark row get the high divider line.
                set.setText(tradePrice == null ? "" : "￥" + PriceUtils.decimalTwo(tradePrice.getGoodsPrice()));
                set.setHighDividerLine(true);
            } else if (title.equals("应付金额")) {
                set.setText(tradePrice == null ? "" : "￥" + PriceUtils.decimalTwo(tradePrice.getTotalPrice()));
            } else if (title.equals("订单备注")) {
                if (StringUtils.isEmpty(order.getBuyerRemark())) {
                    // An empty buyer remark drops its row entirely, so the bottom list has five or
                    // six rows.
                    continue;
                }
                set.setText(order.getBuyerRemark());
                set.setHighDividerLine(true);
            }
            bottomList.add(set);
        }
        mTopAdapter.notifyDataSetChanged();
        mBottomAdapter.notifyDataSetChanged();
        mHeaderView.setOrder(order);
        mBottomView.setOrderData(order);
        // Called on every response, so the countdown always follows the latest order state.
        startCountDown(order);
    }

    /**
     * 待付款倒计时，结束后重新获取订单
     */
    private void startCountDown(Order order) {
        // A timer left from an earlier response is cancelled first, so a reload never leaves two
        // timers writing to the bar.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        TradeState tradeState = order.getTradeState();
        // Counts down only while the flow state is AUDIT and the pay state is NOT_PAID; any other
        // state leaves the timer cleared.
        if (tradeState == null || !tradeState.getFlowState().equals("AUDIT")
                || !tradeState.getPayState().equals("NOT_PAID")) {
            return;
        }
        // timeStamp stays 0 if parsing the order time-out or the difference from now fails, and
        // then no timer starts.
        long timeStamp = 0;
        try {
            Date destDate = DateUtil.parseDateNewFormat(order.getOrderTimeOut());
            timeStamp = DateUtil.getDiffMilliseconds(destDate, DateUtil.getNowDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-positive difference starts no timer and no refetch. For example, 90000 ms starts a
        // timer that ticks once per second, about 90 times, before onFinish.
        if (timeStamp > 0) {
            countDownTimer = new CountDownTimer(timeStamp, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mBottomView.setTime(DateUtil.getCountTimeByLong(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // The bar is set to zero and the order is fetched again; the new response
                    // restarts a timer only if the order is still AUDIT/NOT_PAID with time left.
                    mBottomView.setTime("00:00:00");
                    ((OrderDetailsPresenter) mPresenter).orderDetails(orderId);
                }
            }.start();
        }
    }

    /**
     * Nothing happens without an order and its trade price. A total of 0 is paid directly through
     * the presenter, pay type "1" opens the offline pay screen, and any other type opens the
     * online pay screen with this activity named as the source.
     */
    @Override
    public void pay() {
        if (order != null && order.getTradePrice() != null) {
            if (order.getTradePrice().getTotalPrice() == 0) {
                ((OrderDetailsPresenter) mPresenter).defaultPay(order.getId());
            } else if (order.getPayInfo() != null && "1".equals(order.getPayInfo().getPayTypeId())) {
                ARouter.getInstance().build("/cart/OfflinePay").withString("tradeId", order.getId()).navigation();
            } else {
                ARouter.getInstance().build("/cart/OrderPay").withString("fromRouterName", "OrderDetailsActivity")
                        .withString("tradeId", order.getId()).navigation();
            }
        }
    }

    /**
     * Maps the action bar's tags to actions. Cancel and receive ask for confirmation first. Refund
     * asks the server through returnTrade and continues in returnTradeResponse. Unknown tags do
     * nothing.
     */
    @Override
    public void operationOrder(int tag) {
        if (order == null) {
            return;
        }
        switch (tag) {
            case OrderDetailsBottomView.PAY:
                pay();
                break;
            case OrderDetailsBottomView.CANCEL:
                showConfirmHintPopup(0);
                break;
            case OrderDetailsBottomView.REFUND:
                ((OrderDetailsPresenter) mPresenter).returnTrade(order.getId());
                break;
            case OrderDetailsBottomView.RECEIVED:
                showConfirmHintPopup(1);
                break;
            case OrderDetailsBottomView.LOGISTICS:
                ARouter.getInstance().build("/user/Delivery").withString("tradeId", order.getId()).navigation();
                break;
        }
    }

    /**
     * The posted code 11110013 is also one receiveEvent reloads the order on.
     */
    @Override
    public void defaultPayResponse() {
        ToastUtils.showShort("支付成功");
        EventBusUtil.sendEvent(new Event(11110013));
    }

    /**
     * Besides posting its event, this handler reloads the order itself, so the bar and timer
     * reflect the cancellation.
     */
    @Override
    public void cancelOrderResponse() {
        ToastUtils.showShort("取消成功");
        EventBusUtil.sendEvent(new Event(11110015));
        ((OrderDetailsPresenter) mPresenter).orderDetails(orderId);
    }

    @Override
    public void confirmReceiveResponse() {
        ToastUtils.showShort("收货成功");
        EventBusUtil.sendEvent(new Event(11110017));
        ((OrderDetailsPresenter) mPresenter).orderDetails(orderId);
    }

    /**
     * A null result ends the refund flow without any message. Otherwise the stored order is
     * replaced and its return records are fetched for the checks in orderReturnListResponse.
     */
    @Override
    public void returnTradeResponse(Order returnOrder) {
        if (returnOrder != null) {
            this.order = returnOrder;
            ((OrderDetailsPresenter) mPresenter).orderReturnList(returnOrder.getId());
        }
    }

    /**
     * 与我的订单列表相同的退货校验：无处理中的退单、可退标记、有可退数量、线上支付还有可退金额
     */
    @Override
    public void orderReturnListResponse(List<Return> orderReturnList) {
        // An empty hint means every check passed. Later checks run only while it is still empty:
        // null list, then returns still in progress, then no returnable item or flag, then, for
        // pay type "0", no refundable amount left.
        String hintStr = "";
        if (orderReturnList == null) {
            hintStr = "系统异常";
        } else {
            for (Return returnItem : orderReturnList) {
                String state = returnItem.getReturnFlowState();
                // Any return outside these five states counts as in progress; several such returns
                // just set the same message again.
                if (!state.equals("REFUNDED") && !state.equals("COMPLETED") && !state.equals("REJECT_REFUND")
                        && !state.equals("REJECT_RECEIVE") && !state.equals("VOID")) {
                    hintStr = "该订单关联了处理中的退单，不可再次申请";
                }
            }
            if (hintStr.isEmpty()) {
                boolean hasItem = false;
                for (TradeItem tradeItem : order.getTradeItems()) {
                    // The OR accumulates, so one item with a positive returnable count is enough.
                    hasItem |= tradeItem.getCanReturnNum() > 0;
                }
                if (!order.isCanReturnFlag() || !hasItem) {
                    hintStr = "无可退商品";
                } else if (order.getPayInfo().getPayTypeId().equals("0")) {
                    double returningPrice = 0;
                    for (Return returnItem : orderReturnList) {
                        // Each return adds its apply price when applyStatus is set, else its total
                        // price. For example, returns of 30 and 70 against a total of 100 sum to
                        // 100, which blocks a new request.
                        returningPrice = RxDataTool.add(returningPrice, returnItem.getReturnPrice().isApplyStatus()
                                ? returnItem.getReturnPrice().getApplyPrice() : returnItem.getReturnPrice().getTotalPrice());
                    }
                    // A zero-total order is never blocked by this amount check.
                    if (returningPrice >= order.getTradePrice().getTotalPrice() && order.getTradePrice().getTotalPrice() != 0) {
                        hintStr = "无可退金额";
                    }
                }
            }
        }
        if (hintStr.isEmpty()) {
            // Completed orders open the return screen with type 1 and all others with type 0,
            // passing the order id as tid.
            boolean completed = order.getTradeState().getFlowState().equals("COMPLETED");
            ARouter.getInstance().build("/user/returnGoods").withInt("type", completed ? 1 : 0)
                    .withString("tid", order.getId()).navigation();
        } else {
            ToastUtils.showShort(hintStr);
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        // The base class handling runs first; then only codes 11110013 and 11110016 trigger a
        // reload, whichever screen posted them.
        super.receiveEvent(event);
        //支付成功、提交退单后刷新
        if (event != null && (event.getCode() == 11110013 || event.getCode() == 11110016)) {
            ((OrderDetailsPresenter) mPresenter).orderDetails(orderId);
        }
    }

    /**
     * Tag 0 asks to cancel and any other tag asks to confirm receipt. The matching presenter call
     * runs only when the user confirms, and its response handler then posts an event and reloads.
     */
    private void showConfirmHintPopup(int tag) {
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                .asCustom(new CommonHintPopup(this).setData(tag == 0 ? "确定要取消订单吗？" : "确认已收到全部货品", "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                if (tag == 0) {
                    ((OrderDetailsPresenter) mPresenter).cancelOrder(order.getId());
                } else {
                    ((OrderDetailsPresenter) mPresenter).confirmReceive(order.getId());
                }
            }
        });
        commonHintPopup.show();
    }

    @RequiresApi(api = 21)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer's callbacks, which touch the bottom view and the presenter,
        // from running after the page closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
