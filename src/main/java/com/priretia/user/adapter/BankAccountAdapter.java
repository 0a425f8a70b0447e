/*
 * Binds each CustomerAccount to a bank-account row showing the bank name, the holder name and the
 * account number. Each field passes through StringUtils.getString before display, and the account
 * number is then split into groups of four by RxDataTool.formatCardSeparate4. Tapping the edit
 * icon opens the "/user/AddBank" route with the row's customer account id as the customerAccountId
 * extra.
 */
package com.priretia.user.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.utils.RxDataTool;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BankAccountAdapter extends BaseQuickAdapter<CustomerAccount, BaseViewHolder> {

    public BankAccountAdapter(int layoutResId, @Nullable List<CustomerAccount> data) {
        super(layoutResId, data);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CustomerAccount item) {
        // A null item returns before any setText, so a recycled row keeps the text from its
        // previous binding.
        if (item == null) return;
        helper.setText(R.id.tv_bank_name, StringUtils.getString(item.getCustomerBankName()));
        helper.setText(R.id.tv_account_name, StringUtils.getString(item.getCustomerAccountName()));
        helper.setText(R.id.tv_bank_no, RxDataTool.formatCardSeparate4(StringUtils.getString(item.getCustomerAccountNo())));
        // The click is cast to ImageView and throttled to the first tap in each 500 ms window, so
        // one tap opens the edit screen once.
        RxView.clicks((ImageView)helper.getView(R.id.iv_modify_bank))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ARouter.getInstance().build("/user/AddBank")
                                .withString("customerAccountId", item.getCustomerAccountId())
                                .navigation();
                    }
                });
    }
}
