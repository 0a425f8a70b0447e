/*
 * Declares View, Model and Presenter interfaces for a saved-goods list. The requests are: a fetch
 * with a Map of parameters, adding a sku to the cart with a count, deleting by a List of sku ids,
 * checking for and clearing invalid goods, and reading the cart goods count. The fetch returns
 * FollowGoods, the invalid check a boolean, and the count an int; add, delete and clear signal
 * completion only.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.FollowGoods;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;
import java.util.Map;

public interface ICollectionsContract {
    interface View extends IView {
        void getCollectionsResponse(FollowGoods result);
        void addGoodsToCartResponse();
        void deleteGoodsResponse();
        void hasInvalidGoodsResponse(boolean hasInvalid);
        void clearInvalidGoodsResponse();
        void cartGoodsCountResponse(int count);
    }

    interface Model extends IModel {
        /**
         * params here and skuIds below are raw types, so the compiler checks neither keys, values
         * nor element types; callers and implementations must agree on them.
         */
        void getCollections(Map params);
        void addGoodsToCart(String skuId, int count);
        void deleteGoods(List skuIds);
        void hasInvalidGoods();
        void clearInvalidGoods();
        void cartGoodsCount();
    }

    interface Presenter extends IPresenter {
        void getCollections(Map params);
        void getCollectionsResponse(FollowGoods result);

        void addGoodsToCart(String skuId, int count);
        void addGoodsToCartResponse();

        void deleteGoods(List skuIds);
        void deleteGoodsResponse();

        void hasInvalidGoods();
        void hasInvalidGoodsResponse(boolean hasInvalid);

        void clearInvalidGoods();
        void clearInvalidGoodsResponse();

        void cartGoodsCount();
        void cartGoodsCountResponse(int count);

    }
}
