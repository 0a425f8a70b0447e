/*
 * Declares a single lookup: payOrder takes a pay order id, and its callback payOrderResponse
 * delivers a PayOrder. The Presenter declares both, while View and Model each hold one.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.bean.PayOrder;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IPaySuccessContract {
    interface View extends IView {

        void payOrderResponse(PayOrder PayOrder);
    }

    interface Model extends IModel{
        void payOrder(String payOrderId);

    }

    interface Presenter extends IPresenter{
        void payOrderResponse(PayOrder payOrder);

        void payOrder(String payOrderId);

    }
}
