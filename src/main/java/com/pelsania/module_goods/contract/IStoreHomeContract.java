/*
 * Declares the roles for a store home page. It lists goods from a raw Map, loads SPU info by
 * String id, and adds a goods item with an int sku to the cart.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.bean.GoodsListData;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.Map;

public interface IStoreHomeContract {

    interface View extends IView {
        void goodsListResponse(GoodsListData response);

        void goodsSpuInfoResponse(GoodsSpuData data);

        void addGoodsToCartResponse();

    }

    interface Presenter extends IPresenter {
        /**
         * Here the boolean is named single in both Presenter and Model, and the Map is raw, so the
         * compiler does not check its entries.
         */
        void goodsList(Map map, boolean single);

        void goodsListResponse(GoodsListData data);

        void goodsSpuInfo(String id);

        void goodsSpuInfoResponse(GoodsSpuData data);

        void addGoodsToCart(String goodId, int sku);

        /**
         * addGoodsToCartResponse carries no data, so the View is not told which goods item was
         * added.
         */
        void addGoodsToCartResponse();


    }

    interface Model extends IModel {

        void goodsList(Map map, boolean single);

        void goodsSpuInfo(String id);

        void addGoodsToCart(String goodId, int sku);

    }
}
