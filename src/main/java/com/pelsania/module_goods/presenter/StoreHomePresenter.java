/*
 * Backs a store's home fragment with three request and response pairs: goods list, SPU info and
 * add to cart. Each request is sent to mIModel cast to StoreHomeModel, and each answer goes to
 * mIView cast to StoreHomeFragment. The methods mirror part of SearchGoodsPresenter but route to
 * different model and view types, so a change in one does not reach the other.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.contract.IStoreHomeContract;
import com.pelsania.module_goods.fragment.StoreHomeFragment;
import com.pelsania.module_goods.model.StoreHomeModel;
import com.priretia.base.bean.GoodsListData;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.Map;

public class StoreHomePresenter extends BasePresenterImpl implements IStoreHomeContract.Presenter {

    @Override
    public IModel createModel() {
        return new StoreHomeModel();
    }

    @Override
    public void goodsList(Map data, boolean isFirst) {
        ((StoreHomeModel)mIModel).goodsList(data, isFirst);
    }

    @Override
    public void goodsListResponse(GoodsListData response) {
        ((StoreHomeFragment)mIView).goodsListResponse(response);
    }

    @Override
    public void goodsSpuInfo(String goodsId) {
        ((StoreHomeModel)mIModel).goodsSpuInfo(goodsId);
    }

    @Override
    public void goodsSpuInfoResponse(GoodsSpuData response) {
        ((StoreHomeFragment)mIView).goodsSpuInfoResponse(response);
    }

    @Override
    public void addGoodsToCart(String skuId, int num) {
        ((StoreHomeModel)mIModel).addGoodsToCart(skuId, num);
    }

    /**
     * No payload; the fragment learns only that the add-to-cart call returned.
     */
    @Override
    public void addGoodsToCartResponse() {
        ((StoreHomeFragment)mIView).addGoodsToCartResponse();
    }
}
