/*
 * Declares lookups of a single Return by its returnCode and a single Refund by its refundCode.
 * Each lookup has its own Response method on both Presenter and View, and the Model returns
 * nothing directly.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.Refund;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IRefundRecordContract {
    interface View extends IView {
        void returnDetailsResponse(Return returnInfo);

        void refundDetailsResponse(Refund refund);
    }

    interface Presenter extends IPresenter {
        void returnDetails(String returnCode);

        void refundDetails(String refundCode);

        void returnDetailsResponse(Return returnInfo);

        void refundDetailsResponse(Refund refund);
    }

    interface Model extends IModel {
        void returnDetails(String returnCode);

        void refundDetails(String refundCode);
    }
}
