/*
 * Forwards the registration screen's two requests, sending a code and registering, to
 * RegisterModel. It hands the results back to RegisterActivity through casts of the inherited
 * model and view fields. It holds no state of its own.
 */
package com.priretia.sign.presenter;

import com.priretia.base.bean.Account;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.sign.activity.RegisterActivity;
import com.priretia.sign.contract.IRegisterContract;
import com.priretia.sign.model.RegisterModel;

public class RegisterPresenter extends BasePresenterImpl implements IRegisterContract.Presenter {

    @Override
    public IModel createModel() {
        return new RegisterModel();
    }

    @Override
    public void sendMsgCode(String mobile) {
        ((RegisterModel)mIModel).sendMsgCode(mobile);
    }

    @Override
    public void sendMsgCodeResponse() {
        ((RegisterActivity)mIView).sendMsgCodeResponse();
    }

    /**
     * The referee mobile is forwarded without any null or empty check; whatever the form supplies
     * is what the model receives.
     */
    @Override
    public void register(String mobile, String messageCode, String customerRefereeMobile) {
        ((RegisterModel)mIModel).register(mobile,messageCode,customerRefereeMobile);
    }

    @Override
    public void registerResponse(Account account) {
        ((RegisterActivity)mIView).registerResponse(account);
    }
}
