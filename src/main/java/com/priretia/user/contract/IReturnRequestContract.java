/*
 * Declares the roles for building a return request: loading the Order being returned, fetching the
 * reason and way choices, uploading an image, and submitting through returnGoods or addRefund.
 * Every Model method returns void, and each request has a Presenter ...Response method that
 * matches a View callback. Reasons and ways arrive as lists of raw Maps, so their keys are not
 * typed.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IReturnRequestContract {
    interface View extends IView {
        void returnTradeResponse(Order order);

        void returnReasonsResponse(List<Map> reasons);

        void returnWaysResponse(List<Map> ways);

        void uploadImageResponse(String src);

        /**
         * The result of returnGoods is only a String, not an Order object.
         */
        void returnGoodsResponse(String order);

        void returnFindTransferResponse(Return refund);

        void addRefundResponse(String id);
    }

    interface Presenter extends IPresenter {
        void returnTrade(String code);

        void returnReasons();

        void returnWays();

        void uploadImage(File file);

        void returnGoods(Map params);

        /**
         * returnFindTransfer takes no argument, unlike the other lookups here, and its result is a
         * Return.
         */
        void returnFindTransfer();

        void addRefund(Map params);

        void returnTradeResponse(Order order);

        void returnReasonsResponse(List<Map> reasons);

        void returnWaysResponse(List<Map> ways);

        void uploadImageResponse(String src);

        void returnGoodsResponse(String order);

        void returnFindTransferResponse(Return aReturn);

        void addRefundResponse(String id);
    }

    interface Model extends IModel {
        void returnTrade(String code);

        void returnReasons();

        void returnWays();

        void uploadImage(File file);

        void returnGoods(Map params);

        void returnFindTransfer();

        void addRefund(Map params);
    }
}
