/*
 * Serves the order details screen with the same per-order operations as MyOrderPresenter: loading
 * details, paying by the default channel, cancelling, requesting a return, listing returns and
 * confirming receipt. Requests go to OrderDetailsModel by order id. Results go back to
 * OrderDetailsActivity through the matching Response method.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.OrderDetailsActivity;
import com.priretia.user.contract.IOrderDetailsContract;
import com.priretia.user.model.OrderDetailsModel;

import java.util.List;

/**
 * 订单详情界面的P层
 */
public class OrderDetailsPresenter extends BasePresenterImpl implements IOrderDetailsContract.Presenter {

    /**
     * Every request method casts mIModel to OrderDetailsModel, the type built here.
     */
    @Override
    public IModel createModel() {
        return new OrderDetailsModel();
    }

    //获取订单详情接口
    @Override
    public void orderDetails(String orderId) {
        ((OrderDetailsModel) this.mIModel).orderDetails(orderId);
    }

    /**
     * The Order reference is handed on as is; nothing in it is checked.
     */
    @Override
    public void orderDetailsResponse(Order order) {
        ((OrderDetailsActivity) this.mIView).orderDetailsResponse(order);
    }



    //默认渠道支付接口
    @Override
    public void defaultPay(String orderId) {
        ((OrderDetailsModel) this.mIModel).defaultPay(orderId);
    }

    @Override
    public void defaultPayResponse() {
        ((OrderDetailsActivity) this.mIView).defaultPayResponse();
    }



    //取消订单接口
    @Override
    public void cancelOrder(String orderId) {
        ((OrderDetailsModel) this.mIModel).cancelOrder(orderId);
    }

    @Override
    public void cancelOrderResponse() {
        ((OrderDetailsActivity) this.mIView).cancelOrderResponse();
    }



    //申请退货接口
    @Override
    public void returnTrade(String orderId) {
        ((OrderDetailsModel) this.mIModel).returnTrade(orderId);
    }

    @Override
    public void returnTradeResponse(Order order) {
        ((OrderDetailsActivity) this.mIView).returnTradeResponse(order);
    }



    //订单退货记录接口
    @Override
    public void orderReturnList(String orderId) {
        ((OrderDetailsModel) this.mIModel).orderReturnList(orderId);
    }

    /**
     * The return list is forwarded without filtering or sorting, empty or null included.
     */
    @Override
    public void orderReturnListResponse(List<Return> returnList) {
        ((OrderDetailsActivity) this.mIView).orderReturnListResponse(returnList);
    }



    //确认收货接口
    @Override
    public void confirmReceive(String orderId) {
        ((OrderDetailsModel) this.mIModel).confirmReceive(orderId);
    }

    /**
     * Carries no data, so the activity learns only that receipt confirmation finished.
     */
    @Override
    public void confirmReceiveResponse() {
        ((OrderDetailsActivity) this.mIView).confirmReceiveResponse();
    }



}
