/*
 * Declares the contracts for the order-confirmation flow as three nested interfaces that extend
 * IView, IModel and IPresenter. The Model lists ten requests: payment status, default address,
 * trade data, customer info, freight, points, invoice support, order submission, default payment
 * and goods to buy. The View lists ten matching callbacks, each named after its request with a
 * Response suffix. The Presenter declares all twenty signatures, so one implementation both issues
 * the requests and receives the results.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.bean.Address;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.DeliveryPrice;
import com.priretia.base.bean.OrderSuccess;
import com.priretia.base.bean.PointsConfig;
import com.priretia.base.bean.SupportInvoice;
import com.priretia.base.bean.TradeData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;
import java.util.Map;

public interface IConfirmOrderContract {
    interface View extends IView {
        /**
         * Boolean is boxed, so the argument can be null, and unboxing it to boolean without a
         * check throws NullPointerException.
         */
        void onlinePayStatusResponse(Boolean bankNoList);

        void defaultAddressResponse(Address address);

        void purchaseInfoResponse(TradeData tradeData);

        void customerInfoResponse(CustomerInfo customerInfo);

        void getFreightResponse(List<DeliveryPrice> list);

        void pointsConfigResponse(PointsConfig pointsConfig);

        void storesInvoiceSwitchResponse(List<SupportInvoice> list);

        void submitOrderResponse(OrderSuccess orderSuccess);

        /**
         * Takes no argument, so it only signals that defaultPay finished.
         */
        void defaultPayResponse();

        void willBuyGoodsListResponse(TradeData tradeData);
    }

    interface Model extends IModel{
        void onlinePayStatus();

        void defaultAddress();

        void purchaseInfo(String tradeId);

        void customerInfo();

        /**
         * The raw List here, and the raw Map in submitOrder, leave element types unchecked by the
         * compiler, so any object can be passed in.
         */
        void getFreight(List freightParams);

        void pointsConfig();

        void storesInvoiceSwitch(List freightParams);

        void submitOrder(Map orderParams);

        void defaultPay(String orderNumber);

        void willBuyGoodsList();
    }

    interface Presenter extends IPresenter{
        void onlinePayStatusResponse(Boolean bankNoList);

        void defaultAddressResponse(Address address);

        void purchaseInfoResponse(TradeData tradeData);

        void customerInfoResponse(CustomerInfo customerInfo);

        void getFreightResponse(List<DeliveryPrice> list);

        void pointsConfigResponse(PointsConfig pointsConfig);

        void storesInvoiceSwitchResponse(List<SupportInvoice> list);

        void submitOrderResponse(OrderSuccess orderSuccess);

        void defaultPayResponse();

        void willBuyGoodsListResponse(TradeData tradeData);

        void onlinePayStatus();

        void defaultAddress();

        void purchaseInfo(String tradeId);

        void customerInfo();

        void getFreight(List freightParams);

        void pointsConfig();

        void storesInvoiceSwitch(List freightParams);

        void submitOrder(Map orderParams);

        void defaultPay(String orderNumber);

        void willBuyGoodsList();
    }
}
