/*
 * Declares View, Model and Presenter interfaces for a personal-center screen that issues several
 * independent requests. They cover customer info, the unread message count, three order counts,
 * recommended goods, adding to the cart and a level check. Each void request on Model and
 * Presenter has a Response counterpart on Presenter and View that carries its result type.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.RecommendData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.Map;

public interface IMeContract {
    interface View extends IView {
        void customerInfoResponse(CustomerInfo result);
        /**
         * The unread count arrives as a String, while the three order counts below each arrive as
         * an int from a separate call.
         */
        void hasUnreadMsgResponse(String unreadCount);

        void notPayOrderResponse(int result);
        void deliveringOrderResponse(int result);
        void receivedOrderResponse(int result);

        void recommendGoodsResponse(RecommendData data);
        void addGoodsToCartResponse();

        void levelCheckResponse(boolean result);

    }

    interface Model extends IModel {
        void customerInfo();
        void hasUnreadMsg();

        void notPayOrder();
        void deliveringOrder();
        void receivedOrder();

        void recommendGoods(Map params);
        /**
         * Takes a spuId here, unlike the skuId used by the collections and goods-list contracts.
         */
        void addGoodsToCart(String spuId, int count);

        /**
         * Takes no arguments and is answered with a boolean through levelCheckResponse.
         */
        void levelCheck();

    }

    interface Presenter extends IPresenter {
        void customerInfo();
        void customerInfoResponse(CustomerInfo result);

        void hasUnreadMsg();
        void hasUnreadMsgResponse(String unreadCount);

        void notPayOrder();
        void notPayOrderResponse(int result);

        void deliveringOrder();
        void deliveringOrderResponse(int result);

        void receivedOrder();
        void receivedOrderResponse(int result);

        void recommendGoods(Map params);
        void recommendGoodsResponse(RecommendData data);

        void addGoodsToCart(String spuId, int count);
        void addGoodsToCartResponse();

        void levelCheck();
        void levelCheckResponse(boolean result);
    }
}
