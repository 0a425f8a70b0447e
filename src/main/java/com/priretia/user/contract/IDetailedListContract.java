/*
 * Declares View, Model and Presenter interfaces for a goods list screen. The requests are: a fetch
 * with a raw Map answered by RecommendData, deleting entries by a raw List of goods ids, clearing
 * the whole list, adding a sku to the cart with a count, and reading the cart count as an int.
 * Only the fetch and the count return data; delete, clear and add signal completion only. Deletion
 * is keyed by goods ids, while adding to the cart takes a sku id.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.RecommendData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;
import java.util.Map;

public interface IDetailedListContract {
    interface View extends IView {
        void detailedListResponse(RecommendData result);
        void deleteDetailedResponse();
        void clearDetailedResponse();
        void addGoodsToCartResponse();
        void cartGoodsCountResponse(int count);
    }

    interface Model extends IModel {
        void detailedList(Map params);
        void deleteDetailed(List goodsIds);
        void clearDetailed();
        void addGoodsToCart(String skuId, int count);
        void cartGoodsCount();
    }

    interface Presenter extends IPresenter {
        void detailedList(Map params);
        void detailedListResponse(RecommendData result);

        void clearDetailed();
        void clearDetailedResponse();

        void deleteDetailed(List goodsIds);
        void deleteDetailedResponse();

        void addGoodsToCart(String skuId, int count);
        void addGoodsToCartResponse();

        void cartGoodsCount();
        void cartGoodsCountResponse(int count);
    }
}
