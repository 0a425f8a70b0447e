/*
 * Declares the roles for a goods search screen: listing goods from a raw Map of parameters,
 * counting cart goods, adding goods to the cart, and loading goods props and SPU info. Each
 * Presenter request has a Response method whose parameters match the View's.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.bean.GoodsListData;
import com.priretia.base.bean.GoodsProp;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;
import java.util.Map;

public interface ISearchGoodsContract {

    interface View extends IView {
        void goodsListResponse(GoodsListData data);

        void cartGoodsCountResponse(int data);

        void addGoodsToCartResponse();

        void goodsPropsResponse(List<GoodsProp> data);

        void goodsSpuInfoResponse(GoodsSpuData data);

    }

    interface Presenter extends IPresenter {

        /**
         * The boolean is named single here and refresh in Model. Java binds it by position, so the
         * two names do not have to agree.
         */
        void goodsList(Map params, boolean single);

        void goodsListResponse(GoodsListData data);

        void cartGoodsCount();

        void cartGoodsCountResponse(int data);

        /**
         * goodId is a String and sku is an int. addGoodsToCartResponse carries no data, so the
         * View is not told which item was added.
         */
        void addGoodsToCart(String goodId, int sku);

        void addGoodsToCartResponse();

        void goodsProps(String goodsId);

        void goodsPropsResponse(List<GoodsProp> data);

        void goodsSpuInfo(String id);

        void goodsSpuInfoResponse(GoodsSpuData data);

    }

    /**
     * Model methods return void, so their results must come back through callbacks such as the
     * Presenter's Response methods.
     */
    interface Model extends IModel {

        void goodsList(Map params, boolean refresh);

        void cartGoodsCount();

        void addGoodsToCart(String goodId, int sku);

        void goodsProps(String goodsId);

        void goodsSpuInfo(String id);

    }
}
