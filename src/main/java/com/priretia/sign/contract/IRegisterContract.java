/*
 * Declares the registration roles: request an SMS code for an account, then register with that
 * code and a password. RegisterModel reports success through the two *Response methods on the
 * Presenter.
 */
package com.priretia.sign.contract;

import com.priretia.base.bean.Account;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IRegisterContract {

    interface Model extends IModel {
        void sendMsgCode(String loginName);
        void register(String loginName, String verifyCode,String loginPsw);

    }

    interface View extends IView {
        void sendMsgCodeResponse();
        void registerResponse(Account account);
    }

    interface Presenter extends IPresenter {
        void sendMsgCode(String loginName);
        void sendMsgCodeResponse();
        /**
         * verifyCode is the SMS code requested through sendMsgCode for the same loginName.
         */
        void register(String loginName, String verifyCode,String loginPsw);
        void registerResponse(Account account);
    }
}
