/*
 * Binds bank-account entries to list rows. Each row shows the bank name, account name and account
 * number through StringUtils.getString, and the entry whose select flag is set gets a visible
 * check icon and a selected row background.
 */
package com.pelsania.module_car.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.pelsania.module_car.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.BankNoList;
import com.priretia.base.utils.StringUtils;

import java.util.List;

public class BankNoAdapter extends BaseQuickAdapter<BankNoList.BankNo, BaseViewHolder> {

    public BankNoAdapter(int layoutResId, @Nullable List<BankNoList.BankNo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BankNoList.BankNo item) {
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_name_bank_no_item, StringUtils.getString(item.getBankName()));
        helper.setText(R.id.tv_company_bank_no_item, StringUtils.getString(item.getAccountName()));
        helper.setText(R.id.tv_no_bank_no_item, StringUtils.getString(item.getBankNo()));

        // The check icon is shown only when the entry is selected and is gone otherwise. The row's
        // selected state switches its state-based background.
        helper.setGone(R.id.iv_select_bank_no_item, item.isSelect());
        ((RelativeLayout) helper.getView(R.id.ll_bank_no_item)).setSelected(item.isSelect());
    }
}
