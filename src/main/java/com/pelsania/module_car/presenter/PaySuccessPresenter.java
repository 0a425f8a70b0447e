/*
 * Looks up a paid order: payOrder sends the paymentId to a PaySuccessModel, and payOrderResponse
 * passes the resulting PayOrder to PaySuccessActivity. Both casts assume the base class holds
 * exactly those types.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.activity.PaySuccessActivity;
import com.pelsania.module_car.contract.IPaySuccessContract;
import com.pelsania.module_car.model.PaySuccessModel;
import com.priretia.base.bean.PayOrder;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

public class PaySuccessPresenter extends BasePresenterImpl implements IPaySuccessContract.Presenter {
    @Override
    public IModel createModel() {
        return new PaySuccessModel();
    }

    @Override
    public void payOrder(String paymentId) {
        ((PaySuccessModel) mIModel).payOrder(paymentId);
    }

    @Override
    public void payOrderResponse(PayOrder payOrder) {
        ((PaySuccessActivity)mIView).payOrderResponse(payOrder);
    }
}
