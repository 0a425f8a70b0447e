/*
 * Declares roles for listing the returns already made on an order, loading the order's return
 * trade Order, and submitting a returnTransfer. The Model's void methods hand results back through
 * the Presenter's ...Response methods, which match the View's.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;
import java.util.Map;

public interface IReturnGoodsContract {
    interface View extends IView {
        void orderReturnedListResponse(List<Return> returns);

        void returnTradeResponse(Order order);

        void returnTransferResponse();
    }

    interface Presenter extends IPresenter {
        void orderReturnedList(String code);

        void returnTrade(String code);

        /**
         * params is a raw Map, so neither its keys nor its value types are checked at compile
         * time.
         */
        void returnTransfer(Map params);

        void orderReturnedListResponse(List<Return> returns);

        void returnTradeResponse(Order order);

        void returnTransferResponse();
    }

    interface Model extends IModel {
        void orderReturnedList(String code);

        void returnTrade(String code);

        void returnTransfer(Map params);
    }
}
