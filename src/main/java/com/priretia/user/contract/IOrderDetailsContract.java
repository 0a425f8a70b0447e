/*
 * Declares the View, Presenter and Model roles for an order's detail screen: loading the order,
 * its return trade data and its return list, and running cancelOrder, confirmReceive and
 * defaultPay on an order code. Every Model method returns void, so results have to come back
 * through the Presenter's ...Response methods, whose signatures match the View's one for one.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

public interface IOrderDetailsContract {
    interface View extends IView {
        void orderDetailsResponse(Order order);

        void returnTradeResponse(Order order);

        void orderReturnListResponse(List<Return> returns);

        void cancelOrderResponse();

        void confirmReceiveResponse();

        void defaultPayResponse();
    }

    interface Presenter extends IPresenter {
        void orderDetails(String code);

        void returnTrade(String code);

        void orderReturnList(String code);

        void cancelOrder(String orderCode);

        void confirmReceive(String orderCode);

        void defaultPay(String orderCode);

        /**
         * These six methods have the same names and parameters as the View's callbacks; the three
         * with no argument carry no data back.
         */
        void orderDetailsResponse(Order order);

        void returnTradeResponse(Order order);

        void orderReturnListResponse(List<Return> returns);

        void cancelOrderResponse();

        void confirmReceiveResponse();

        void defaultPayResponse();
    }

    interface Model extends IModel {
        void orderDetails(String orderId);

        void returnTrade(String orderCode);

        void orderReturnList(String orderCode);

        void cancelOrder(String orderCode);

        void confirmReceive(String orderCode);

        void defaultPay(String orderCode);
    }
}
