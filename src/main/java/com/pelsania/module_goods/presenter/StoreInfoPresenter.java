/*
 * Loads a store's document: storeDocument sends a String id to mIModel cast to StoreInfoModel, and
 * storeDocumentResponse passes the Store result to mIView cast to StoreInfoActivity.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.activity.StoreInfoActivity;
import com.pelsania.module_goods.contract.IStoreInfoContract;
import com.pelsania.module_goods.model.StoreInfoModel;
import com.priretia.base.bean.Store;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

public class StoreInfoPresenter extends BasePresenterImpl implements IStoreInfoContract.Presenter {

    @Override
    public IModel createModel() {
        return new StoreInfoModel();
    }

    /**
     * Takes the store id as a String, unlike StorePresenter.storeInfo, which takes a long.
     */
    @Override
    public void storeDocument(String id) {
        ((StoreInfoModel)mIModel).storeDocument(id);
    }

    @Override
    public void storeDocumentResponse(Store response) {
        ((StoreInfoActivity)mIView).storeDocumentResponse(response);
    }
}
