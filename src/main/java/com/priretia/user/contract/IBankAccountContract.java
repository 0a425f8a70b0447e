/*
 * Declares View, Model and Presenter interfaces for listing the customer's accounts. There is one
 * argument-free void request, answered with a List of CustomerAccount through the same-named
 * Response method on Presenter and View.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

public interface IBankAccountContract {
    interface View extends IView {
        void getBankAccountsResponse(List<CustomerAccount> data);
    }

    interface Model extends IModel {
        void getBankAccounts();
    }

    interface Presenter extends IPresenter {
        void getBankAccounts();
        void getBankAccountsResponse(List<CustomerAccount> data);
    }
}
