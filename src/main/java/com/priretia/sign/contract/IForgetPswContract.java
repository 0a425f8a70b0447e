/*
 * Declares the model, view and presenter roles for password recovery. Each of the three requests
 * (send code, validate code, reset) takes a type code and a parameter map, and ForgetPswModel
 * calls the matching presenter *Response method after the server replies.
 */
package com.priretia.sign.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.Map;

public interface IForgetPswContract {

    interface Model extends IModel {
        void sendMsgCode(int type, Map params);

        void validateSms(int type, Map params);

        void forgetPassword(int type, Map params);
    }

    interface View extends IView {
        void sendMsgCodeResponse();

        void forgetPasswordResponse();

        /**
         * verifyCode is the context string that ForgetPswModel parses from the validation reply.
         */
        void validateSmsResponse(String verifyCode);
    }

    interface Presenter extends IPresenter {
        void sendMsgCode(int type, Map params);

        void validateSms(int type, Map params);

        void forgetPassword(int type, Map params);

        void sendMsgCodeResponse();

        void forgetPasswordResponse();

        void validateSmsResponse(String verifyCode);
    }
}
