/*
 * Declares empty View, Model and Presenter interfaces for pay style, adding no methods to IView,
 * IModel or IPresenter.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IPayStyleContract {
    interface View extends IView {

    }

    interface Model extends IModel {

    }

    interface Presenter extends IPresenter {

    }
}
