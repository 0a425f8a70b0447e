/*
 * Loads one Return by code: returnDetail goes from Presenter to Model, and returnDetailResponse on
 * the Presenter and the View carries the Return back.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IReturnSuccessContract {
    interface View extends IView {
        void returnDetailResponse(Return returnInfo);
    }

    interface Presenter extends IPresenter {
        void returnDetail(String code);

        void returnDetailResponse(Return returnInfo);
    }

    interface Model extends IModel {
        void returnDetail(String code);
    }
}
