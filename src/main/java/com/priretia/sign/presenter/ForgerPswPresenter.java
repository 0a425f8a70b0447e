/*
 * Connects the password-reset screen to its model without keeping any state of its own. Each
 * request method casts the inherited model field to ForgetPswModel and passes its arguments
 * through unchanged. Each ...Response method casts the inherited view field to ForgetPswActivity
 * and forwards the result. There are three such pairs: sending a code, validating the SMS, and
 * resetting the password. If either field holds a different type, the cast throws
 * ClassCastException.
 */
package com.priretia.sign.presenter;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.sign.activity.ForgetPswActivity;
import com.priretia.sign.contract.IForgetPswContract;
import com.priretia.sign.model.ForgetPswModel;

import java.util.Map;

public class ForgerPswPresenter extends BasePresenterImpl implements IForgetPswContract.Presenter {

    @Override
    public IModel createModel() {
        return new ForgetPswModel();
    }

    @Override
    public void sendMsgCode(int tag, Map map) {
        ((ForgetPswModel) mIModel).sendMsgCode(tag, map);
    }

    @Override
    public void sendMsgCodeResponse() {
        ((ForgetPswActivity) mIView).sendMsgCodeResponse();
    }

    @Override
    public void validateSms(int tag, Map map) {
        ((ForgetPswModel) mIModel).validateSms(tag, map);
    }

    @Override
    public void validateSmsResponse(String tempToken) {
        ((ForgetPswActivity) mIView).validateSmsResponse(tempToken);
    }

    @Override
    public void forgetPassword(int tag, Map map) {
        ((ForgetPswModel) mIModel).forgetPassword(tag, map);
    }

    @Override
    public void forgetPasswordResponse() {
        ((ForgetPswActivity) mIView).forgetPasswordResponse();
    }
}
