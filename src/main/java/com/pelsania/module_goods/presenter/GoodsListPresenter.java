/*
 * Supplies a GoodsListModel as the model for the goods list screen; it adds no request or response
 * methods of its own.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.contract.IGoodsListContract;
import com.pelsania.module_goods.model.GoodsListModel;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

public class GoodsListPresenter extends BasePresenterImpl implements IGoodsListContract.Presenter {
    @Override
    public IModel createModel() {
        return new GoodsListModel();
    }
}
