/*
 * Drives the store screen. Store info, freight template, follow, unfollow and cart count requests
 * go to mIModel cast to StoreModel. The info, template list and count results go to mIView cast to
 * StoreActivity. Stores are identified by long ids throughout.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.activity.StoreActivity;
import com.pelsania.module_goods.contract.IStoreContract;
import com.pelsania.module_goods.model.StoreModel;
import com.priretia.base.bean.FreightTemp;
import com.priretia.base.bean.Store;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.List;

public class StorePresenter extends BasePresenterImpl implements IStoreContract.Presenter {

    @Override
    public IModel createModel() {
        return new StoreModel();
    }

    @Override
    public void storeInfo(long id) {
        ((StoreModel)mIModel).storeInfo(id);
    }

    @Override
    public void storeInfoResponse(Store response) {
        ((StoreActivity)mIView).storeInfoResponse(response);
    }

    @Override
    public void freightTemplateList(long storeId) {
        ((StoreModel)mIModel).freightTemplateList(storeId);
    }

    @Override
    public void freightTemplateListResponse(List<FreightTemp> response) {
        ((StoreActivity)mIView).freightTemplateListResponse(response);
    }

    /**
     * storeFollow and storeCancelFollow only forward the id; neither has a response method in this
     * class, so the activity gets no follow result through it.
     */
    @Override
    public void storeFollow(long id) {
        ((StoreModel)mIModel).storeFollow(id);
    }

    @Override
    public void storeCancelFollow(long id) {
        ((StoreModel)mIModel).storeCancelFollow(id);
    }

    @Override
    public void cartGoodsCount() {
        ((StoreModel)mIModel).cartGoodsCount();
    }

    /**
     * The count is handed on as an int with no check, so zero or negative values reach the
     * activity unchanged.
     */
    @Override
    public void cartGoodsCountResponse(int response) {
        ((StoreActivity)mIView).cartGoodsCountResponse(response);
    }
}
