/*
 * Runs the collected-goods screen by forwarding six requests to CollectionsModel: loading the
 * collection with a query map, adding to the cart, checking for and clearing invalid goods,
 * deleting by id list, and counting cart goods. Each result comes back through a Response method
 * that hands it to CollectionsActivity. The presenter keeps no state, so the view decides the
 * order of these calls.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.FollowGoods;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.CollectionsActivity;
import com.priretia.user.contract.ICollectionsContract;
import com.priretia.user.model.CollectionsModel;

import java.util.List;
import java.util.Map;

public class CollectionsPresenter extends BasePresenterImpl implements ICollectionsContract.Presenter {

    @Override
    public IModel createModel() {
        return new CollectionsModel();
    }

    /**
     * The map of query values goes to the model unchanged, and its keys are set by the caller.
     */
    @Override
    public void getCollections(Map map) {
        ((CollectionsModel) mIModel).getCollections(map);
    }

    @Override
    public void getCollectionsResponse(FollowGoods goodsData) {
        ((CollectionsActivity) mIView).getCollectionsResponse(goodsData);
    }

    /**
     * num is the quantity to add for goods id, passed through without a range check.
     */
    @Override
    public void addGoodsToCart(String id, int num) {
        ((CollectionsModel) mIModel).addGoodsToCart(id, num);
    }

    @Override
    public void addGoodsToCartResponse() {
        ((CollectionsActivity) mIView).addGoodsToCartResponse();
    }

    @Override
    public void hasInvalidGoods() {
        ((CollectionsModel) mIModel).hasInvalidGoods();
    }

    @Override
    public void hasInvalidGoodsResponse(boolean response) {
        ((CollectionsActivity) mIView).hasInvalidGoodsResponse(response);
    }

    @Override
    public void clearInvalidGoods() {
        ((CollectionsModel) mIModel).clearInvalidGoods();
    }

    @Override
    public void clearInvalidGoodsResponse() {
        ((CollectionsActivity) mIView).clearInvalidGoodsResponse();
    }

    /**
     * ids is a raw List passed as is, and its element type is up to the caller.
     */
    @Override
    public void deleteGoods(List ids) {
        ((CollectionsModel) mIModel).deleteGoods(ids);
    }

    @Override
    public void deleteGoodsResponse() {
        ((CollectionsActivity) mIView).deleteGoodsResponse();
    }

    @Override
    public void cartGoodsCount() {
        ((CollectionsModel) mIModel).cartGoodsCount();
    }

    @Override
    public void cartGoodsCountResponse(int count) {
        ((CollectionsActivity) mIView).cartGoodsCountResponse(count);
    }

}
