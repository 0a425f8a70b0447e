/*
 * Declares the order-list and order-detail contracts: seven Model requests keyed by an order id, a
 * return id or a Map, seven View callbacks, and a Presenter that declares all fourteen. The
 * confirm-receive, default-pay and cancel callbacks take no arguments, so they only signal
 * completion and carry no refreshed order.
 */
package com.pelsania.module_car.contract;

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
        void orderListResponse(OrderListData orderListData);

        void returnTradeResponse(Order order);

        void confirmReceiveResponse();

        void defaultPayResponse();

        void cancelOrderResponse();

        void orderDetailsResponse(Order order);

        void orderReturnListResponse(List<Return> list);
    }

    interface Model extends IModel {

        /**
         * Raw Map, so its key and value types are not checked by the compiler.
         */
        void orderList(Map map);

        /**
         * Takes a return id, yet its callback returnTradeResponse delivers an Order rather than a
         * Return.
         */
        void returnTrade(String returnId);

        void confirmReceive(String orderId);

        void defaultPay(String orderId);

        void cancelOrder(String orderId);

        void orderDetails(String orderId);

        void orderReturnList(String orderId);
    }

    interface Presenter extends IPresenter {

        void orderList(Map m);

        void returnTrade(String returnId);

        void confirmReceive(String orderId);

        void defaultPay(String orderId);

        void cancelOrder(String orderId);

        void orderDetails(String orderId);

        void orderReturnList(String orderId);

        void orderListResponse(OrderListData orderListData);

        void returnTradeResponse(Order order);

        void confirmReceiveResponse();

        void defaultPayResponse();

        void cancelOrderResponse();

        void orderDetailsResponse(Order order);

        void orderReturnListResponse(List<Return> list);
    }
}
