/*
 * Declares the login roles: password and SMS-code login, sending the code, registering a push
 * alias and fetching customer info. LoginModel answers through the Presenter's *Response methods.
 * addJpushAlias has no response method, and its model call drops the reply.
 */
package com.priretia.sign.contract;

import com.priretia.base.bean.Account;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface ILoginContract {

    interface Model extends IModel {
        void passwordLogin(String loginName, String loginPsw);

        void msgCodeLogin(String loginName, String verifyCode);

        void sendMsgCode(String loginName);

        /**
         * LoginModel sends customerId as both the customer id and the alias.
         */
        void addJpushAlias(String customerId);

        /**
         * Takes no arguments because LoginModel reads the authorization token from shared
         * preferences at call time.
         */
        void customerInfo();
    }

    interface View extends IView {
        void passwordLoginResponse(Account account);

        void msgCodeLoginResponse(Account account);

        void sendMsgCodeResponse();

        void customerInfoResponse(CustomerInfo customerInfo);
    }

    interface Presenter extends IPresenter {
        void passwordLogin(String loginName, String loginPsw);

        void msgCodeLogin(String loginName, String verifyCode);

        void sendMsgCode(String loginName);

        void passwordLoginResponse(Account account);

        void msgCodeLoginResponse(Account account);

        void sendMsgCodeResponse();

        void addJpushAlias(String customerId);

        void customerInfo();

        void customerInfoResponse(CustomerInfo customerInfo);
    }
}
