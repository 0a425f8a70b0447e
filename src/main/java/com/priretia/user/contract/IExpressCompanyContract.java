/*
 * Declares View, Model and Presenter interfaces for loading the list of express companies. One
 * argument-free void request has its List of ExpressCompany result delivered through
 * expressCompanyResponse on Presenter and View.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.ExpressCompany;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

public interface IExpressCompanyContract {
    interface View extends IView {
        void expressCompanyResponse(List<ExpressCompany> data);
    }

    interface Model extends IModel {
        void expressCompany();
    }

    interface Presenter extends IPresenter {
        void expressCompany();

        void expressCompanyResponse(List<ExpressCompany> data);
    }
}
