/*
 * Relays account-safety requests from the view to AccountSafeModel, and relays the model's
 * answers, a mobile number and a boolean login status, to AccountSafeActivity. It holds no state
 * of its own; each method is a single cast and call.
 */
package com.priretia.user.presenter;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.AccountSafeActivity;
import com.priretia.user.contract.IAccountSafeContract;
import com.priretia.user.model.AccountSafeModel;

public class AccountSafePresenter extends BasePresenterImpl implements IAccountSafeContract.Presenter {
    /**
     * The casts below expect mIModel to be the AccountSafeModel built here.
     */
    @Override
    public IModel createModel() {
        return new AccountSafeModel();
    }

    @Override
    public void customerMobile() {
        ((AccountSafeModel) mIModel).customerMobile();
    }

    @Override
    public void customerMobileResponse(String mobile) {
        ((AccountSafeActivity) mIView).customerMobileResponse(mobile);
    }

    @Override
    public void wechatLoginStatus() {
        ((AccountSafeModel) mIModel).wechatLoginStatus();
    }

    @Override
    public void wechatLoginStatusResponse(boolean response) {
        ((AccountSafeActivity) mIView).wechatLoginStatusResponse(response);
    }
}
