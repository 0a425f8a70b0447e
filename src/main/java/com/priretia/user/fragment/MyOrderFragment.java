/*
 * Shows one tab of the user's paged order list and handles the actions taken on each order row.
 * requestData builds a filter from the tab index in the fragment arguments and asks
 * MyOrderPresenter for a page; orderListResponse appends or replaces rows in the list that the
 * adapter also holds. Row actions first store the row index in position, then call the presenter,
 * and the later callbacks use that index to remove the row or reload it. A return request goes
 * through two server calls (returnTrade, then orderReturnList) before orderReturnListResponse
 * decides whether to open the return screen.
 */
package com.priretia.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.Order;
import com.priretia.base.bean.OrderListData;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.TradeItem;
import com.priretia.base.bean.TradeState;
import com.priretia.base.eventbus.Event;
import com.priretia.base.mvp.fragment.BaseFragment;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.EmptyView;
import com.priretia.user.R;
import com.priretia.user.adapter.MyOrderAdapter;
import com.priretia.user.contract.IMyOrderContract;
import com.priretia.user.presenter.MyOrderPresenter;
import com.lxj.xpopup.XPopup;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderFragment extends BaseFragment implements IMyOrderContract.View, MyOrderAdapter.OrderAdapterInterface {

    private SmartRefreshLayout smartRefreshLayout;
    private MyOrderAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Holds Order rows. The same instance is handed to the adapter, so every change here must be
     * followed by a notify call for the screen to match.
     */
    private List list;
    /**
     * The order being checked for a return. It is kept between returnTradeResponse and
     * orderReturnListResponse, which reads it without a null check.
     */
    private Order returnOrder;
    private EmptyView mEmptyView;
    /**
     * Count of pages already loaded, and sent as pageNum. After the first non-empty page it is 1,
     * so the next load-more asks for pageNum 1.
     */
    private int page = 0;
    private boolean first = true;
    /**
     * Reused for every request and cleared first, so filters from an earlier call cannot leak into
     * the next one.
     */
    private Map params = new HashMap<>();
    /**
     * Row index of the last row acted on. Async responses such as orderDetailsResponse and
     * removeOrRefreshItem write back to this index, so a newer click before a response arrives
     * redirects that response to the newer row.
     */
    private int position;
    private CommonHintPopup commonHintPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void processUI() {

    }

    @Override
    public IPresenter createPresenter() {
        return new MyOrderPresenter();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops any running refresh or load-more spinner when the fragment stops being visible, so a
     * tab left mid-request does not keep spinning.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs on the first view creation, or again if the recycler view was never found. A
        // later re-creation keeps the existing adapter and list.
        if (first || mRecyclerView == null) {
            mEmptyView = new EmptyView(getActivity()).setHintText("您还没有相关订单").setEmptyImgV(R.drawable.icon_empty_order);
            mRecyclerView = view.findViewById(R.id.recyclerView_my_order);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            smartRefreshLayout = view.findViewById(R.id.refresh_my_order);
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setEnableAutoLoadMore(true);

            list = new ArrayList();
            mAdapter = new MyOrderAdapter(R.layout.item_my_order, list);
            mAdapter.setAnInterface(this);
            mRecyclerView.setAdapter(mAdapter);

            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // A pull-to-refresh resets paging so the response handler clears the list and
                    // restarts from page 0.
                    page = 0;
                    requestData();
                    // Schedules a finish after 10000 ms so the spinner stops even without a
                    // response; orderListResponse finishes it earlier when data arrives.
                    smartRefreshLayout.finishRefresh(10000);
                }
            });
            smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // Load-more keeps page as it is, so it requests the page after those already
                    // shown.
                    requestData();
                    smartRefreshLayout.finishLoadMore(10000);
                }
            });

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (position >= ListUtil.size(list)) {
                        return;
                    }
                    // Remembers the row so that a later detail reload or removal targets the order
                    // that was opened.
                    MyOrderFragment.this.position = position;
                    Order order = (Order) list.get(position);
                    ARouter.getInstance().build("/user/OrderDetails").withString("orderId", order.getId()).navigation();
                }
            });

            first = false;
            page = 0;
            requestData();
        }
    }

    /**
     * Merges one page from the presenter into the list. A first page or a missing response
     * replaces the rows, later pages append, and an empty result shows the empty view.
     */
    @Override
    public void orderListResponse(OrderListData orderListData) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        // The list is cleared for a reset request (page 0), for a null response, or when the
        // server marks the page as first. The no-more-data flag is cleared again so load-more
        // works after the end was reached.
        if (page == 0 || orderListData == null || orderListData.isFirst()) {
            page = 0;
            list.clear();
            smartRefreshLayout.setNoMoreData(false);
        }

        if (orderListData != null) {
            if (!ListUtil.isEmpty(orderListData.getContent())) {
                // page only advances on a non-empty page, so an empty reply makes the next
                // load-more ask for the same pageNum again.
                page++;
                list.addAll(orderListData.getContent());
            }

            // The server's last flag disables further load-more until the next reset.
            if (orderListData.isLast()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        if (ListUtil.isEmpty(list)) {
            mAdapter.setEmptyView(mEmptyView);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the tracked row with freshly fetched details. The bounds check drops the update if
     * the list shrank since position was set.
     */
    @Override
    public void orderDetailsResponse(Order order) {
        if (ListUtil.size(list) > position && order != null) {
            list.set(position, order);
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * On tab 0 (no filter) the paid order stays and is reloaded. On the filtered tabs it is
     * removed, as it no longer matches the filter. The two handlers below use the same rule.
     */
    @Override
    public void defaultPayResponse() {
        ToastUtils.showShort("支付成功");
        removeOrRefreshItem(FragmentPagerItem.getPosition(this.getArguments()) != 0);
    }

    @Override
    public void cancelOrderResponse() {
        ToastUtils.showShort("取消成功");
        removeOrRefreshItem(FragmentPagerItem.getPosition(this.getArguments()) != 0);
    }

    @Override
    public void confirmReceiveResponse() {
        ToastUtils.showShort("收货成功");
        removeOrRefreshItem(FragmentPagerItem.getPosition(this.getArguments()) != 0);
    }

    /**
     * First step of the return check: it keeps the order and fetches its existing returns.
     * orderReturnListResponse finishes the decision.
     */
    @Override
    public void returnTradeResponse(Order returnOrder) {
        this.returnOrder = returnOrder;
        if (returnOrder != null) {
            ((MyOrderPresenter) mPresenter).orderReturnList(returnOrder.getId());
        }
    }

    /**
     * Decides whether a new return may be started and either opens the return screen or shows the
     * hint for the first rule that failed. The checks run in this order: open returns, the order's
     * return flag, items with a returnable quantity, and for payTypeId "0" the amount already
     * returned. A null list counts as failure.
     */
    @Override
    public void orderReturnListResponse(List<Return> orderReturnList) {

        TradeState tradeState = returnOrder.getTradeState();

        String hintStr = "";

        boolean canReturn = true;
        if (orderReturnList != null) {
            for (Return returnItem : orderReturnList) {
                // Any return whose flow state is outside these five blocks a new application, no
                // matter where it sits in the list.
                if (!returnItem.getReturnFlowState().equals("REFUNDED")
                        && !returnItem.getReturnFlowState().equals("COMPLETED")
                        && !returnItem.getReturnFlowState().equals("REJECT_REFUND")
                        && !returnItem.getReturnFlowState().equals("REJECT_RECEIVE")
                        && !returnItem.getReturnFlowState().equals("VOID")) {
                    canReturn = false;
                    hintStr = "该订单关联了处理中的退单，不可再次申请";
                }
            }

            if (canReturn) {
                if (!returnOrder.isCanReturnFlag()) {
                    canReturn = false;
                    hintStr = "无可退商品";
                } else {
                    List<TradeItem> tradeItems = new ArrayList<>();
                    // Counts only items with canReturnNum above 0. An order whose items are all
                    // fully returned is blocked even when its flag allows returns.
                    for (TradeItem tradeItem : returnOrder.getTradeItems()) {
                        if (tradeItem.getCanReturnNum() > 0) {
                            tradeItems.add(tradeItem);
                        }
                    }

                    if (tradeItems.size() == 0) {
                        canReturn = false;
                        hintStr = "无可退商品";
                    } else {
                        if (returnOrder.getPayInfo().getPayTypeId().equals("0")) {
                            double returningPrice = 0;
                            for (Return returnItem : orderReturnList) {
                                // Each return adds its applied price when applyStatus is set, and
                                // its total price otherwise, summed through RxDataTool.add.
                                returningPrice = RxDataTool.add(returningPrice, returnItem.getReturnPrice().isApplyStatus() ? returnItem.getReturnPrice().getApplyPrice() : returnItem.getReturnPrice().getTotalPrice());
                            }
                            // Example: trade total 100 with returns of 60 and 40 gives 100 ≥ 100,
                            // so the order is blocked. A trade total of 0 never blocks here.
                            if (returningPrice >= returnOrder.getTradePrice().getTotalPrice() && returnOrder.getTradePrice().getTotalPrice() != 0) {
                                canReturn = false;
                                hintStr = "无可退金额";
                            }
                        }
                    }
                }
            }
        } else {
            canReturn = false;
            hintStr = "系统异常";
        }

        if (canReturn) {
            // The return screen gets type 1 when the trade's flow state is COMPLETED and 0
            // otherwise.
            boolean type = tradeState.getFlowState().equals("COMPLETED");
            ARouter.getInstance().build("/user/returnGoods").withInt("type", type ? 1 : 0).withString("tid", returnOrder.getId()).navigation();
        } else {
            ToastUtils.showShort(hintStr);
        }
    }

    /**
     * Reacts to bus events by event code, using the tab index to choose between removing the
     * tracked row and reloading it.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event != null) {
            // This local is the tab index and shadows the row-index field. removeOrRefreshItem
            // still acts on the field.
            int position = FragmentPagerItem.getPosition(this.getArguments());
            if (event.getCode() == 11110013) {
                // For this code the row is reloaded on tabs 0 and 2 and removed on the other tabs.
                removeOrRefreshItem(!(position == 0 || position == 2));
            } else if (event.getCode() == 11110015 ||
                    event.getCode() == 11110017) {
                removeOrRefreshItem(position != 0);
            } else if (event.getCode() == 11110016) {
                removeOrRefreshItem(false);
            } else if (event.getCode() == 11110014) {
                // The event data is a tab index. Only the matching tab reloads, and only after
                // setup has run, clearing the rows before requesting page 0.
                int realPosition = (int) event.getData();
                if (mRecyclerView != null && !first && realPosition == position) {
                    page = 0;
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    requestData();
                }
            }
        }
    }

    /**
     * Builds the page request for this tab. Tab 0 and any index not in the switch send only paging
     * parameters, so they list every order.
     */
    private void requestData() {
        int position = FragmentPagerItem.getPosition(this.getArguments());

        params.clear();
        params.put("pageNum", page);
        params.put("pageSize", 10);
        switch (position) {
            case 1:
                params.put("payState", "NOT_PAID");
                params.put("flowState", "AUDIT");
                break;
            case 2:
                params.put("flowState", "AUDIT");
                break;
            case 3:
                params.put("flowState", "DELIVERED");
                break;
            case 4:
                params.put("flowState", "COMPLETED");
                break;
        }
        ((MyOrderPresenter) mPresenter).orderList(params);
    }

    /**
     * Entry point for the row buttons. tag chooses the action, and the row index is stored first
     * so the resulting response updates that row.
     */
    @Override
    public void operationOrder(int tag, int position) {
        if (position >= ListUtil.size(list)) {
            return;
        }
        MyOrderFragment.this.position = position;
        Order order = (Order) list.get(position);
        switch (tag) {
            case 1:
                //付款
                pay(order);
                break;
            case 2:
                //取消订单
                showConfirmHintPopup(0, order);
                break;
            case 3:
                ((MyOrderPresenter) mPresenter).returnTrade(order.getId());
                break;
            case 4:
                //确认收货
                showConfirmHintPopup(1, order);
                break;
            case 5:
                //查询配送
                ARouter.getInstance().build("/user/Delivery").withString("tradeId", order.getId()).navigation();
                break;
            case 6:
                // Only reloads the tapped row's details, keeping it in place.
                removeOrRefreshItem(false);
                break;
        }
    }

    /**
     * Opens the same detail page as a row click, and also records the row for later updates.
     */
    @Override
    public void goodsImgClick(int position) {
        if (position >= ListUtil.size(list)) {
            return;
        }
        MyOrderFragment.this.position = position;
        Order order = (Order) list.get(position);
        ARouter.getInstance().build("/user/OrderDetails").withString("orderId", order.getId()).navigation();
    }

    @Override
    public void store(long storeId) {
        ARouter.getInstance().build("/goodsInfo/Store").withLong("storeId", storeId).navigation();
    }

    /**
     * Chooses how to pay. A zero total is settled by defaultPay with no payment screen; payTypeId
     * "1" opens the offline payment page; any other type, or a missing payInfo, opens the regular
     * payment page. Nothing happens when tradePrice is null.
     */
    private void pay(Order order) {
        if (order != null && order.getTradePrice() != null) {
            if (order.getTradePrice().getTotalPrice() == 0) {
                ((MyOrderPresenter) mPresenter).defaultPay(order.getId());
            } else {
                if (order.getPayInfo() != null && "1".equals(order.getPayInfo().getPayTypeId())) {
                    ARouter.getInstance().build("/cart/OfflinePay").withString("tradeId", order.getId()).navigation();
                } else {
                    ARouter.getInstance().build("/cart/OrderPay").withString("fromRouterName", "MyOrderFragment").withString("tradeId", order.getId()).navigation();
                }
            }
        }
    }

    /**
     * Acts on the row at position: removes it when isDeleted is true and shows the empty view if
     * nothing is left, otherwise asks for fresh details, which arrive in orderDetailsResponse.
     * Does nothing when position is past the end.
     */
    private void removeOrRefreshItem(boolean isDeleted) {
        if (ListUtil.size(list) > position) {
            if (isDeleted) {
                list.remove(position);
                if (ListUtil.isEmpty(list)) {
                    mAdapter.setEmptyView(mEmptyView);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Order order = (Order) list.get(position);
                ((MyOrderPresenter) mPresenter).orderDetails(order.getId());
            }
        }
    }

    /**
     * tag 0 asks to cancel the order and tag 1 asks to confirm receipt. Any other tag shows an
     * empty message, and confirming it calls nothing.
     */
    private void showConfirmHintPopup(int tag, Order order) {
        String content = "";
        if (tag == 0) {
            // 确定取消订单吗？
            content = "确定要取消订单吗？";
        } else if (tag == 1) {
            // 确认已收到全部货品
            content = "确认已收到全部货品";
        }
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(getActivity())
                .asCustom(new CommonHintPopup(getActivity()).setData(content, "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                // The order and tag are captured from the call, so the confirm acts on the order
                // shown in the dialog even if position changes meanwhile.
                if (tag == 0) {
                    ((MyOrderPresenter) mPresenter).cancelOrder(order.getId());
                } else if (tag == 1) {
                    ((MyOrderPresenter) mPresenter).confirmReceive(order.getId());
                }
            }
        });
        commonHintPopup.show();
    }

    /**
     * Stops the adapter's per-row timers so they do not keep running after the fragment is gone.
     */
    @Override
    @RequiresApi(api = 21)
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.cancelAllTimers();
        }
    }
}
