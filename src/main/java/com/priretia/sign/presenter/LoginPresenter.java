/*
 * Routes the login screen's actions to LoginModel and its results back to LoginActivity. Each
 * request method casts the inherited model field and forwards its arguments; each ...Response
 * method casts the inherited view field and forwards the returned Account or CustomerInfo. No
 * state is kept here, and a view or model of another type makes the casts fail.
 */
package com.priretia.sign.presenter;

import com.priretia.base.bean.Account;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.sign.activity.LoginActivity;
import com.priretia.sign.contract.ILoginContract;
import com.priretia.sign.model.LoginModel;

public class LoginPresenter extends BasePresenterImpl implements ILoginContract.Presenter {

    @Override
    public IModel createModel() {
        return new LoginModel();
    }

    @Override
    public void passwordLogin(String mobile, String password) {
        ((LoginModel)mIModel).passwordLogin(mobile,password);
    }

    @Override
    public void passwordLoginResponse(Account account) {
        ((LoginActivity)mIView).passwordLoginResponse(account);
    }

    @Override
    public void msgCodeLogin(String mobile, String messageCode) {
        ((LoginModel)mIModel).msgCodeLogin(mobile,messageCode);
    }

    @Override
    public void msgCodeLoginResponse(Account account) {
        ((LoginActivity)mIView).msgCodeLoginResponse(account);
    }

    @Override
    public void sendMsgCode(String mobile) {
        ((LoginModel)mIModel).sendMsgCode(mobile);
    }

    @Override
    public void sendMsgCodeResponse() {
        ((LoginActivity)mIView).sendMsgCodeResponse();
    }

    /**
     * Unlike the other requests, this one has no matching response method in this presenter, so
     * nothing it returns reaches LoginActivity through this class.
     */
    @Override
    public void addJpushAlias(String customerAliasId) {
        ((LoginModel)mIModel).addJpushAlias(customerAliasId);
    }

    @Override
    public void customerInfo() {
        ((LoginModel)mIModel).customerInfo();
    }

    @Override
    public void customerInfoResponse(CustomerInfo customerInfo) {
        ((LoginActivity)mIView).customerInfoResponse(customerInfo);
    }
}
