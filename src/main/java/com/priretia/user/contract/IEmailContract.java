/*
 * Declares View, Model and Presenter interfaces for managing email entries, each carried as a
 * CustomerAccount. Add and modify take a full CustomerAccount, and delete takes an id string. Only
 * the list fetch returns data, a List of CustomerAccount; the add, delete and modify callbacks
 * take no arguments. Each void request has a same-named Response method on Presenter and View.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

public interface IEmailContract {
    interface View extends IView {
        void getEmailListResponse(List<CustomerAccount> data);
        void addEmailResponse();
        void deleteEmailResponse();
        void modifyEmailResponse();
    }

    interface Model extends IModel {
        void getEmailList();
        void addEmail(CustomerAccount customerAccount);
        void deleteEmail(String emailId);
        void modifyEmail(CustomerAccount customerAccount);
    }

    interface Presenter extends IPresenter {
        void getEmailList();
        void getEmailListResponse(List<CustomerAccount> data);

        void addEmail(CustomerAccount customerAccount);
        void addEmailResponse();

        void deleteEmail(String emailId);
        void deleteEmailResponse();

        void modifyEmail(CustomerAccount customerAccount);
        void modifyEmailResponse();
    }
}
