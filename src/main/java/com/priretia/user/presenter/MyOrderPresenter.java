/*
 * Handles the actions on MyOrderFragment's order list: loading a page of orders from a query map,
 * fetching one order's details, paying by the default channel, cancelling, starting a return,
 * listing an order's returns and confirming receipt. Each request is forwarded by order id, or by
 * map, to MyOrderModel. Each result is passed unchanged to the fragment, not to an activity,
 * through the matching Response method.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.Order;
import com.priretia.base.bean.OrderListData;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.contract.IMyOrderContract;
import com.priretia.user.fragment.MyOrderFragment;
import com.priretia.user.model.MyOrderModel;

import java.util.List;
import java.util.Map;

/**
 * 我的订单列表界面的P层
 */
public class MyOrderPresenter extends BasePresenterImpl implements IMyOrderContract.Presenter {

    @Override
    public IModel createModel() {
        return new MyOrderModel();
    }

    /**
     * The raw map of query parameters is passed through unread; the fragment chooses its keys.
     */
    @Override
    public void orderList(Map map) {
        ((MyOrderModel) this.mIModel).orderList(map);
    }

    @Override
    public void orderListResponse(OrderListData orderListData) {
        ((MyOrderFragment) this.mIView).orderListResponse(orderListData);
    }



    //获取订单详情接口
    @Override
    public void orderDetails(String orderId) {
        ((MyOrderModel) this.mIModel).orderDetails(orderId);
    }

    @Override
    public void orderDetailsResponse(Order order) {
        ((MyOrderFragment) this.mIView).orderDetailsResponse(order);
    }



    //默认渠道支付接口
    @Override
    public void defaultPay(String orderId) {
        ((MyOrderModel) this.mIModel).defaultPay(orderId);
    }

    /**
     * defaultPay, cancelOrder and confirmReceive report back with no arguments, so the response
     * does not say which order was affected.
     */
    @Override
    public void defaultPayResponse() {
        ((MyOrderFragment) this.mIView).defaultPayResponse();
    }



    //取消订单接口
    @Override
    public void cancelOrder(String orderId) {
        ((MyOrderModel) this.mIModel).cancelOrder(orderId);
    }

    @Override
    public void cancelOrderResponse() {
        ((MyOrderFragment) this.mIView).cancelOrderResponse();
    }



    //申请退货接口
    @Override
    public void returnTrade(String orderId) {
        ((MyOrderModel) this.mIModel).returnTrade(orderId);
    }

    /**
     * Unlike the other write actions, returnTrade answers with an Order object, which is passed to
     * the fragment unchanged.
     */
    @Override
    public void returnTradeResponse(Order order) {
        ((MyOrderFragment) this.mIView).returnTradeResponse(order);
    }



    //订单退货记录接口
    @Override
    public void orderReturnList(String orderId) {
        ((MyOrderModel) this.mIModel).orderReturnList(orderId);
    }

    @Override
    public void orderReturnListResponse(List<Return> returnList) {
        ((MyOrderFragment) this.mIView).orderReturnListResponse(returnList);
    }



    //确认收货接口
    @Override
    public void confirmReceive(String orderId) {
        ((MyOrderModel) this.mIModel).confirmReceive(orderId);
    }

    @Override
    public void confirmReceiveResponse() {
        ((MyOrderFragment) this.mIView).confirmReceiveResponse();
    }



}
