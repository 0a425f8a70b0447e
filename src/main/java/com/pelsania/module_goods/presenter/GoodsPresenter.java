/*
 * Supplies a GoodsModel as the model behind the goods contract; it declares no other methods, so
 * it forwards nothing itself.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.contract.IGoodsContract;
import com.pelsania.module_goods.model.GoodsModel;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

public class GoodsPresenter extends BasePresenterImpl implements IGoodsContract.Presenter {
    @Override
    public IModel createModel() {
        return new GoodsModel();
    }
}
