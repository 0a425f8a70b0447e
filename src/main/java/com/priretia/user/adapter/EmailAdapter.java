/*
 * Binds CustomerAccount entries as email rows, each showing the address with modify and delete
 * actions. Modify hands the whole account to the listener, while delete hands over only the
 * customer email id. Both clicks are throttled to one per 500 ms and do nothing while no listener
 * is set; the adapter changes no data itself.
 */
package com.priretia.user.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.CustomerAccount;
import com.priretia.user.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EmailAdapter extends BaseQuickAdapter<CustomerAccount, BaseViewHolder> {
    private EmailAdapterInterface anInterface;

    public void setAnInterface(EmailAdapterInterface anInterface) {
        this.anInterface = anInterface;
    }

    public EmailAdapter(int layoutResId, @Nullable List<CustomerAccount> data) {
        super(layoutResId, data);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CustomerAccount item) {
        // Expects a non-null item, since getEmailAddress is called with no null check.
        helper.setText(R.id.tv_email, item.getEmailAddress());
        TextView tvModify = helper.getView(R.id.tv_modify_email);
        TextView tvDelete = helper.getView(R.id.tv_delete_email);
        // The captured item is the one bound to this row, so the modify callback receives that
        // row's account object.
        RxView.clicks(tvModify)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (anInterface != null) anInterface.modifyEmail(item);
                    }
                });
        // Only the email id is passed, so the host finds and removes the matching entry itself.
        RxView.clicks(tvDelete)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (anInterface != null) anInterface.deleteEmail(item.getCustomerEmailId());
                    }
                });
    }

    /**
     * Host callbacks; removing or editing entries and refreshing the list are left to the
     * implementer.
     */
    public interface EmailAdapterInterface {
        void modifyEmail(CustomerAccount customerAccount);
        void deleteEmail(String customerEmailId);
    }
}
