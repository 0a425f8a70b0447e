/*
 * Loads the customer's bank accounts through BankAccountModel and passes the resulting list to
 * BankAccountActivity. getBankAccounts starts the request, and getBankAccountsResponse carries its
 * answer back.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.BankAccountActivity;
import com.priretia.user.contract.IBankAccountContract;
import com.priretia.user.model.BankAccountModel;

import java.util.List;

/**
 * 银行账户
 */
public class BankAccountPresenter extends BasePresenterImpl implements IBankAccountContract.Presenter {

    @Override
    public IModel createModel() {
        return new BankAccountModel();
    }

    @Override
    public void getBankAccounts() {
        ((BankAccountModel) mIModel).getBankAccounts();
    }

    /**
     * The list is forwarded untouched, so an empty list reaches the activity as is.
     */
    @Override
    public void getBankAccountsResponse(List<CustomerAccount> customerAccounts) {
        ((BankAccountActivity) mIView).getBankAccountsResponse(customerAccounts);
    }
}
