/*
 * Relays settings-screen requests and results between a SetModel and a SetActivity. Each request
 * method forwards its call to the model, and each matching ...Response method passes the model's
 * result to the activity unchanged, with no null check. Every call casts the inherited mIModel and
 * mIView fields, so a model or view of any other type fails with ClassCastException.
 * removeJpushAlias has no response counterpart here.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.AppShare;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.Upgrade;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.SetActivity;
import com.priretia.user.contract.ISetContract;
import com.priretia.user.model.SetModel;

public class SetPresenter extends BasePresenterImpl implements ISetContract.Presenter {

    @Override
    public IModel createModel() {
        return new SetModel();
    }

    @Override
    public void getAppShare() {
        ((SetModel) mIModel).getAppShare();
    }

    @Override
    public void getAppShareResponse(AppShare appShare) {
        ((SetActivity) mIView).getAppShareResponse(appShare);
    }

    @Override
    public void upgrade() {
        ((SetModel) mIModel).upgrade();
    }

    @Override
    public void upgradeResponse(Upgrade upgrade) {
        ((SetActivity) mIView).upgradeResponse(upgrade);
    }

    @Override
    public void customerInfo() {
        ((SetModel) mIModel).customerInfo();
    }

    @Override
    public void customerInfoResponse(CustomerInfo customerInfo) {
        ((SetActivity) mIView).customerInfoResponse(customerInfo);
    }

    @Override
    public void removeJpushAlias(String alias) {
        ((SetModel) mIModel).removeJpushAlias(alias);
    }
}
