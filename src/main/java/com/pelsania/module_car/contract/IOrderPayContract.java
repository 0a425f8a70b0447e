/*
 * Declares the payment contracts: five Model requests for payment, WeChat payment, Ali payment,
 * pay styles and trade info, five View callbacks, and a Presenter that declares all ten. Both
 * provider requests take raw Maps, but their results differ: WeChat returns a Payment object and
 * Ali returns a plain String.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.bean.PayStyleList;
import com.priretia.base.bean.Payment;
import com.priretia.base.bean.TradeShow;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;
import java.util.Map;

public interface IOrderPayContract {
    interface View extends IView {
        void getPaymentResponse();

        void getWechatPaymentResponse(Payment payment);

        void getAliPaymentResponse(String weChatPayment);

        void getPayStyleResponse(List<PayStyleList.PayStyle> payStyleList);

        void getTradeInfoResponse(TradeShow tradeShow);
    }

    interface Model extends IModel {
        void getPayment();

        void getWechatPayment(Map map);

        void getAliPayment(Map map);

        void getPayStyle();

        /**
         * Needs both a trade id and a pay id, and its result arrives through getTradeInfoResponse
         * as a TradeShow.
         */
        void getTradeInfo(String tradeId,String payId);

    }

    interface Presenter extends IPresenter {
        void getPaymentResponse();

        void getWechatPaymentResponse(Payment payment);

        void getAliPaymentResponse(String weChatPayment);

        void getPayStyleResponse(List<PayStyleList.PayStyle> payStyleList);

        void getTradeInfoResponse(TradeShow tradeShow);

        void getPayment();

        void getWechatPayment(Map map);

        void getAliPayment(Map map);

        void getPayStyle();

        void getTradeInfo(String tradeId,String payId);
    }
}
