/*
 * Loads one refund record or one return record for RefundRecordActivity. refundDetails and
 * returnDetails each forward an id to RefundRecordModel, and their Response methods pass a Refund
 * or a Return back unchanged.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.Refund;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.RefundRecordActivity;
import com.priretia.user.contract.IRefundRecordContract;
import com.priretia.user.model.RefundRecordModel;

/**
 * 退款记录界面P层
 */
public class RefundRecordPresenter extends BasePresenterImpl implements IRefundRecordContract.Presenter {

    @Override
    public IModel createModel() {
        return new RefundRecordModel();
    }

    //详情退款接口
    @Override
    public void refundDetails(String refundId) {
        ((RefundRecordModel) this.mIModel).refundDetails(refundId);
    }

    /**
     * The two lookups have separate response methods, so a refund result and a return result do
     * not share a callback and can be told apart by which one is called.
     */
    @Override
    public void refundDetailsResponse(Refund data) {
        ((RefundRecordActivity) this.mIView).refundDetailsResponse(data);
    }




    //退货详情接口
    @Override
    public void returnDetails(String returnId) {
        ((RefundRecordModel) this.mIModel).returnDetails(returnId);
    }

    @Override
    public void returnDetailsResponse(Return data) {
        ((RefundRecordActivity) this.mIView).returnDetailsResponse(data);
    }



}
