/*
 * Supplies a VersionModel as its model and adds no request or response methods of its own.
 */
package com.priretia.user.presenter;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.contract.IVersionContract;
import com.priretia.user.model.VersionModel;

public class VersionPresenter extends BasePresenterImpl implements IVersionContract.Presenter {

    @Override
    public IModel createModel() {
        return new VersionModel();
    }
}
