/*
 * Declares the View, Model and Presenter interfaces for an account-safety screen: a WeChat
 * login-status check answered with a boolean, and a customer-mobile lookup answered with a string.
 * Requests return void, so results arrive only through the paired Response methods.
 */
package com.priretia.user.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IAccountSafeContract {
    interface View extends IView {
        void wechatLoginStatusResponse(boolean isLogin);
        void customerMobileResponse(String mobile);
    }

    interface Model extends IModel {
        void wechatLoginStatus();
        void customerMobile();
    }

    interface Presenter extends IPresenter {
        void wechatLoginStatus();
        void wechatLoginStatusResponse(boolean isLogin);

        void customerMobile();
        void customerMobileResponse(String mobile);
    }
}
