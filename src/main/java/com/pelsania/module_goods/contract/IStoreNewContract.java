/*
 * Declares the roles for listing goods from a raw Map and adding a goods item to the cart. The
 * signatures match IStoreHomeContract's, apart from its SPU-info calls.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.bean.GoodsListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.Map;

public interface IStoreNewContract {

    interface View extends IView {
        void goodsListResponse(GoodsListData response);

        void addGoodsToCartResponse();

    }

    interface Presenter extends IPresenter {
        /**
         * The Map is raw, so the compiler checks neither its keys nor its values.
         */
        void goodsList(Map map, boolean single);

        void goodsListResponse(GoodsListData data);


        void addGoodsToCart(String goodId, int sku);

        void addGoodsToCartResponse();


    }

    interface Model extends IModel {

        void goodsList(Map map, boolean single);

        /**
         * Returns void, and the matching addGoodsToCartResponse carries no data about the added
         * item.
         */
        void addGoodsToCart(String goodId, int sku);

    }
}
