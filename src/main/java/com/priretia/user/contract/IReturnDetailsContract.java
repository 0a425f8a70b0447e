/*
 * Declares roles for a return's detail screen: fetching a Return, running refundOrder, or running
 * cancelReturn, each keyed by a String code. Results come back through Presenter methods that
 * match the View's; refundOrder yields a Refund, while cancelReturn yields only an argument-less
 * callback.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.Refund;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IReturnDetailsContract {
    interface View extends IView {
        void returnDetailsResponse(Return returnInfo);

        void refundOrderResponse(Refund refund);

        void cancelReturnResponse();
    }

    interface Presenter extends IPresenter {
        void returnDetails(String code);

        void refundOrder(String code);

        void cancelReturn(String code);

        void returnDetailsResponse(Return returnInfo);

        void refundOrderResponse(Refund refund);

        void cancelReturnResponse();
    }

    interface Model extends IModel {
        void returnDetails(String code);

        void refundOrder(String code);

        void cancelReturn(String code);
    }
}
