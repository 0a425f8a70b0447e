/*
 * Groups View, Model and Presenter interfaces for loading, modifying and deleting one customer
 * account. Load and delete take an id string, while modify takes a whole CustomerAccount. Each
 * void request is paired with a same-named Response method on Presenter and View. Only the fetch
 * returns data; modify and delete report completion with no arguments.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IAddBankAccountContract {
    interface View extends IView {
        void getAccountInfoResponse(CustomerAccount account);
        void modifyAccountInfoResponse();
        void deleteAccountResponse();
    }

    interface Model extends IModel {
        void getAccountInfo(String accountId);
        void modifyAccountInfo(CustomerAccount account);
        void deleteAccount(String accountId);
    }

    interface Presenter extends IPresenter {
        void getAccountInfo(String accountId);
        void getAccountInfoResponse(CustomerAccount account);

        void modifyAccountInfo(CustomerAccount account);
        void modifyAccountInfoResponse();

        void deleteAccount(String accountId);
        void deleteAccountResponse();
    }
}
