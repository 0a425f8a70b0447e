/*
 * Serves as both the add and the edit form for a bank account. Whether customerAccountId is
 * present decides the mode. In edit mode processUI sets the edit title and delete button and
 * requests the stored account. The response fills the three inputs and keeps the object so that
 * save updates it. In either mode save validates the inputs and sends the account through
 * modifyAccountInfo. Deletion goes through a confirm popup and is only reachable when an id
 * exists. Every successful modify or delete response closes the page.
 */
package com.priretia.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.base.weight.CommonEditItem;
import com.priretia.user.R;
import com.priretia.user.contract.IAddBankAccountContract;
import com.priretia.user.presenter.AddBankAccountPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/user/AddBank")
public class AddBankAccountActivity extends BaseActivity implements IAddBankAccountContract.View {
    private CommonTitleBar mTitleBar;
    private TextView mSaveTv;
    private CommonEditItem mBankNameCEI;
    private CommonEditItem mAccountNameCEI;
    private CommonEditItem mAccountNoCEI;

    /**
     * Filled from the launching intent's extra before the UI code reads it; null or empty means
     * add mode.
     */
    @Autowired
    String customerAccountId;

    private CustomerAccount customerAccount;
    private CommonHintPopup commonHintPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank_account;
    }

    @Override
    public String getClassName() {
        return AddBankAccountActivity.class.getSimpleName();
    }

    @Override
    public IPresenter createPresenter() {
        return new AddBankAccountPresenter();
    }

    @Override
    public void processUI() {
        mSaveTv = findViewById(R.id.tv_save_add_bank_account);
        mBankNameCEI = findViewById(R.id.cei_bank_name);
        mAccountNameCEI = findViewById(R.id.cei_account_name);
        mAccountNoCEI = findViewById(R.id.cei_account_no);
        mTitleBar = findViewById(R.id.titleBar_add_bank_account);

        // The right text is blank in add mode, and the delete branch in the listener checks the
        // same condition, so the right text triggers deletion only in edit mode.
        mTitleBar.getCenterTextView().setText(StringUtils.isEmpty(customerAccountId) ? "新增银行账户" : "编辑银行账户");
        mTitleBar.getRightTextView().setText(StringUtils.isEmpty(customerAccountId) ? "" : "删除");

        if (!StringUtils.isEmpty(customerAccountId)) {
            ((AddBankAccountPresenter) mPresenter).getAccountInfo(customerAccountId);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // action 2 closes the page, action 3 (right text) deletes an existing account
                if (action == 2) {
                    finish();
                } else if (action == 3 && !StringUtils.isEmpty(customerAccountId)) {
                    showConfirmHintPopup();
                }
            }
        });

        // throttleFirst lets the first tap through and drops any others within 500 ms. For
        // example, taps at 0 ms and 300 ms call save once, and a third at 600 ms calls it again.
        RxView.clicks(mSaveTv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        save();
                    }
                });
    }

    @Override
    public void getAccountInfoResponse(CustomerAccount customerAccount) {
        this.customerAccount = customerAccount;
        if (customerAccount != null) {
            mBankNameCEI.setText(customerAccount.getCustomerBankName());
            mAccountNameCEI.setText(customerAccount.getCustomerAccountName());
            mAccountNoCEI.setText(customerAccount.getCustomerAccountNo());
        }
    }

    @Override
    public void modifyAccountInfoResponse() {
        finish();
    }

    @Override
    public void deleteAccountResponse() {
        finish();
    }

    @Override
    public Context getViewContext() {
        return this;
    }


    /**
     * Reuses the loaded account in edit mode, so fields not shown on the form keep their loaded
     * values. In add mode a new one is created.
     */
    private void save() {
        // The object is created before validation, so a save that fails on an empty input still
        // leaves this instance in place for the next attempt.
        if (customerAccount == null) {
            customerAccount = new CustomerAccount();
        }

        // Checks run in form order: bank name, then account name, then account number. Only the
        // first empty field gets a toast, and nothing is sent until all three are filled.
        if (StringUtils.isEmpty(mBankNameCEI.getInputText())) {
            ToastUtils.showShort("请填写开户行");
            return;
        }
        if (StringUtils.isEmpty(mAccountNameCEI.getInputText())) {
            ToastUtils.showShort("请填写账户名称");
            return;
        }
        if (StringUtils.isEmpty(mAccountNoCEI.getInputText())) {
            ToastUtils.showShort("请填写账号");
            return;
        }

        customerAccount.setCustomerBankName(mBankNameCEI.getInputText());
        customerAccount.setCustomerAccountName(mAccountNameCEI.getInputText());
        customerAccount.setCustomerAccountNo(mAccountNoCEI.getInputText());

        ((AddBankAccountPresenter) mPresenter).modifyAccountInfo(customerAccount);
    }


    /**
     * A new popup is built on each delete tap. Confirming sends the current customerAccountId, and
     * the page closes only when deleteAccountResponse arrives.
     */
    private void showConfirmHintPopup() {
        commonHintPopup = (CommonHintPopup) new XPopup.Builder(this)
                .asCustom(new CommonHintPopup(this)
                        .setData("确定删除该银行账户信息吗？", "", ""));
        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                ((AddBankAccountPresenter) mPresenter).deleteAccount(customerAccountId);
            }
        });
        commonHintPopup.show();
    }
}
