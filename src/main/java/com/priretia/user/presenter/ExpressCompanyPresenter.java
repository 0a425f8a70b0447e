/*
 * Fetches the list of express companies through ExpressCompanyModel and hands the resulting list,
 * unchanged, to ExpressCompanyActivity.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.ExpressCompany;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.ExpressCompanyActivity;
import com.priretia.user.contract.IExpressCompanyContract;
import com.priretia.user.model.ExpressCompanyModel;

import java.util.List;

/**
 * 选择物流方式界面的P层
 */
public class ExpressCompanyPresenter extends BasePresenterImpl implements IExpressCompanyContract.Presenter {

    @Override
    public IModel createModel() {
        return new ExpressCompanyModel();
    }

    /**
     * Returns nothing, so the company list reaches the activity only by way of
     * expressCompanyResponse, which casts mIView to ExpressCompanyActivity.
     */
    @Override
    public void expressCompany() {
        ((ExpressCompanyModel) this.mIModel).expressCompany();
    }

    @Override
    public void expressCompanyResponse(List<ExpressCompany> companyList) {
        ((ExpressCompanyActivity) this.mIView).expressCompanyResponse(companyList);
    }

}
