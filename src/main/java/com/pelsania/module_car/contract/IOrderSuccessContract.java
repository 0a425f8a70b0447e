/*
 * Declares empty View, Model and Presenter interfaces for order success, adding nothing beyond
 * IView, IModel and IPresenter.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IOrderSuccessContract {
    interface View extends IView {

    }

    interface Model extends IModel{

    }

    interface Presenter extends IPresenter{

    }
}
