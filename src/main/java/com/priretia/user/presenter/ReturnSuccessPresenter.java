/*
 * Loads a Return by id for the success screen. returnDetail forwards the id to ReturnSuccessModel,
 * and returnDetailResponse passes the Return to ReturnSuccessActivity unchanged.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.ReturnSuccessActivity;
import com.priretia.user.contract.IReturnSuccessContract;
import com.priretia.user.model.ReturnSuccessModel;

/**
 * 申请售后成功界面P层
 */
public class ReturnSuccessPresenter extends BasePresenterImpl implements IReturnSuccessContract.Presenter {

    @Override
    public IModel createModel() {
        return new ReturnSuccessModel();
    }

    //退货单详情接口
    @Override
    public void returnDetail(String returnId) {
        ((ReturnSuccessModel) this.mIModel).returnDetail(returnId);
    }

    /**
     * The bean is handed on as received, with no null check.
     */
    @Override
    public void returnDetailResponse(Return bean) {
        ((ReturnSuccessActivity) this.mIView).returnDetailResponse(bean);
    }
}
