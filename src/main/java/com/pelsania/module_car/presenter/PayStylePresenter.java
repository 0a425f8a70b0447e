/*
 * Adds nothing beyond its model: createModel returns a PayStyleModel, and every other behaviour is
 * inherited from BasePresenterImpl.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.contract.IPayStyleContract;
import com.pelsania.module_car.model.PayStyleModel;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

public class PayStylePresenter extends BasePresenterImpl implements IPayStyleContract.Presenter {
    @Override
    public IModel createModel() {
        return new PayStyleModel();
    }
}
