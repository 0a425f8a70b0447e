/*
 * Holds no request or response methods and only supplies an OrderSuccessModel as its model. All
 * other behaviour comes from BasePresenterImpl.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.contract.IOrderSuccessContract;
import com.pelsania.module_car.model.OrderSuccessModel;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

public class OrderSuccessPresenter extends BasePresenterImpl implements IOrderSuccessContract.Presenter {
    @Override
    public IModel createModel() {
        return new OrderSuccessModel();
    }
}
