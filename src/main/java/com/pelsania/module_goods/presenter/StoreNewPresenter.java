/*
 * Serves a store's new-goods fragment with two request and response pairs, goods list and add to
 * cart. Requests are sent to mIModel cast to StoreNewModel, and answers go to mIView cast to
 * StoreNewFragment.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.contract.IStoreNewContract;
import com.pelsania.module_goods.fragment.StoreNewFragment;
import com.pelsania.module_goods.model.StoreNewModel;
import com.priretia.base.bean.GoodsListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.Map;

public class StoreNewPresenter extends BasePresenterImpl implements IStoreNewContract.Presenter {

    @Override
    public IModel createModel() {
        return new StoreNewModel();
    }

    /**
     * The raw Map and the isFirst flag pass through unread; unlike StoreHomePresenter, this class
     * offers no SPU lookup.
     */
    @Override
    public void goodsList(Map data, boolean isFirst) {
        ((StoreNewModel)mIModel).goodsList(data, isFirst);
    }

    @Override
    public void goodsListResponse(GoodsListData response) {
        ((StoreNewFragment)mIView).goodsListResponse(response);
    }

    @Override
    public void addGoodsToCart(String skuId, int num) {
        ((StoreNewModel)mIModel).addGoodsToCart(skuId, num);
    }

    @Override
    public void addGoodsToCartResponse() {
        ((StoreNewFragment)mIView).addGoodsToCartResponse();
    }
}
