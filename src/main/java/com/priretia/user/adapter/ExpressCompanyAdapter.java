/*
 * Shows each ExpressCompany's name in a single text view.
 */
package com.priretia.user.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.ExpressCompany;
import com.priretia.user.R;

import java.util.List;

public class ExpressCompanyAdapter extends BaseQuickAdapter<ExpressCompany, BaseViewHolder> {

    public ExpressCompanyAdapter(int layoutResId, @Nullable List<ExpressCompany> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressCompany expressCompany) {
        // A null item skips binding, so the recycled row keeps its previous text.
        if (expressCompany != null) {
            helper.setText(R.id.tv_express_company_item, expressCompany.getExpressName());
        }
    }
}
