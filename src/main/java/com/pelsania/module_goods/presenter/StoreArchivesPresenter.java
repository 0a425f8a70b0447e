/*
 * Supplies a StoreArchivesModel for the store archives contract; it declares no other methods, so
 * no requests or results pass through it directly.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.contract.IStoreArchivesContract;
import com.pelsania.module_goods.model.StoreArchivesModel;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

public class StoreArchivesPresenter extends BasePresenterImpl implements IStoreArchivesContract.Presenter {

    @Override
    public IModel createModel() {
        return new StoreArchivesModel();
    }
}
