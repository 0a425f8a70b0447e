/*
 * Declares View, Model and Presenter interfaces for order screens. The requests are a list fetch
 * with a raw Map of parameters and per-order actions keyed by an order id string: details, default
 * pay, confirm receipt, cancel, listing the order's returns, and a return-trade lookup. Details
 * and the return-trade lookup both answer with an Order, and the returns list with a List of
 * Return; pay, confirm and cancel report completion only. Every request is void and paired with a
 * Response method on Presenter and View.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.Order;
import com.priretia.base.bean.OrderListData;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;
import java.util.Map;

public interface IMyOrderContract {
    interface View extends IView {
        void orderListResponse(OrderListData result);
        void orderDetailsResponse(Order result);
        void defaultPayResponse();
        void confirmReceiveResponse();
        void cancelOrderResponse();
        void orderReturnListResponse(List<Return> result);
        void returnTradeResponse(Order result);
    }

    interface Model extends IModel {
        void orderList(Map params);
        void orderDetails(String orderId);
        void defaultPay(String orderId);
        void confirmReceive(String orderId);
        void cancelOrder(String orderId);
        void orderReturnList(String orderId);
        void returnTrade(String orderId);

    }

    interface Presenter extends IPresenter {
        void orderList(Map params);
        void orderListResponse(OrderListData result);

        void orderDetails(String orderId);
        void orderDetailsResponse(Order result);

        void defaultPay(String orderId);
        void defaultPayResponse();

        void confirmReceive(String orderId);
        void confirmReceiveResponse();

        void cancelOrder(String orderId);
        void cancelOrderResponse();

        void orderReturnList(String orderId);
        void orderReturnListResponse(List<Return> result);

        void returnTrade(String orderId);
        void returnTradeResponse(Order result);
    }
}
