/*
 * Connects the bank-account edit screen to AddBankAccountModel. The view asks this presenter to
 * load, modify or delete an account, the presenter forwards the request to the model, and each
 * matching Response method passes the result to AddBankAccountActivity. Modify and delete report
 * completion only, with no data.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.AddBankAccountActivity;
import com.priretia.user.contract.IAddBankAccountContract;
import com.priretia.user.model.AddBankAccountModel;

/**
 * 银行账户
 */
public class AddBankAccountPresenter extends BasePresenterImpl implements IAddBankAccountContract.Presenter {

    @Override
    public IModel createModel() {
        return new AddBankAccountModel();
    }

    @Override
    public void getAccountInfo(String id) {
        ((AddBankAccountModel) mIModel).getAccountInfo(id);
    }

    /**
     * mIView must be an AddBankAccountActivity, or this cast throws ClassCastException.
     */
    @Override
    public void getAccountInfoResponse(CustomerAccount customerAccounts) {
        ((AddBankAccountActivity) mIView).getAccountInfoResponse(customerAccounts);
    }

    /**
     * The account object goes to the model unchanged, and no fields are checked here.
     */
    @Override
    public void modifyAccountInfo(CustomerAccount account) {
        ((AddBankAccountModel) mIModel).modifyAccountInfo(account);
    }

    @Override
    public void modifyAccountInfoResponse() {
        ((AddBankAccountActivity) mIView).modifyAccountInfoResponse();
    }

    @Override
    public void deleteAccount(String id) {
        ((AddBankAccountModel) mIModel).deleteAccount(id);
    }

    @Override
    public void deleteAccountResponse() {
        ((AddBankAccountActivity) mIView).deleteAccountResponse();
    }
}
