/*
 * Backs the return details screen: it fetches a Return by return id, fetches a Refund by refund
 * id, and cancels a return. Each call goes to ReturnDetailsModel. Each result reaches
 * ReturnDetailsActivity through its Response method.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.Refund;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.ReturnDetailsActivity;
import com.priretia.user.contract.IReturnDetailsContract;
import com.priretia.user.model.ReturnDetailsModel;

/**
 * 退货详情界面P层
 */
public class ReturnDetailsPresenter extends BasePresenterImpl implements IReturnDetailsContract.Presenter {

    /**
     * Each request method casts mIModel to this model type.
     */
    @Override
    public IModel createModel() {
        return new ReturnDetailsModel();
    }

    //退货详情接口
    @Override
    public void returnDetails(String returnId) {
        ((ReturnDetailsModel) this.mIModel).returnDetails(returnId);
    }

    @Override
    public void returnDetailsResponse(Return data) {
        ((ReturnDetailsActivity) this.mIView).returnDetailsResponse(data);
    }



    //退款详情接口
    @Override
    public void refundOrder(String refundId) {
        ((ReturnDetailsModel) this.mIModel).refundOrder(refundId);
    }

    /**
     * refundOrder answers with a Refund record, which is passed on unchanged.
     */
    @Override
    public void refundOrderResponse(Refund data) {
        ((ReturnDetailsActivity) this.mIView).refundOrderResponse(data);
    }




    //取消退货退款接口
    @Override
    public void cancelReturn(String returnId) {
        ((ReturnDetailsModel) this.mIModel).cancelReturn(returnId);
    }

    /**
     * Cancelling reports only completion, not the Return's new state.
     */
    @Override
    public void cancelReturnResponse() {
        ((ReturnDetailsActivity) this.mIView).cancelReturnResponse();
    }

}
