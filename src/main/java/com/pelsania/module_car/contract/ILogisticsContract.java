/*
 * Declares the contracts for logistics lookups: three Model requests (delivery infos by order and
 * delivery number, shipments by invoice number and delivery type, return logistics by return id),
 * their three View callbacks, and a Presenter that declares all six.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.bean.Logistics;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

public interface ILogisticsContract {
    interface View extends IView {
        /**
         * Raw List, so element types are not checked at compile time.
         */
        void deliveryInfosResponse(List deliveryInfos);

        void shipmentsResponse(DeliveryListData.Delivery delivery);

        void returnLogisticsResponse(Logistics logistics);
    }

    interface Model extends IModel {
        void deliveryInfos(String orderId, String deliveryNo);

        /**
         * Has the same signature as IMerchBillContract.Model.shipments.
         */
        void shipments(String invoiceNo,String deliveryType);

        void returnLogistics(String returnId);
    }

    interface Presenter extends IPresenter {
        void deliveryInfosResponse(List deliveryInfos);

        void returnLogisticsResponse(Logistics logistic);

        void shipmentsResponse(DeliveryListData.Delivery delivery);

        void deliveryInfos(String orderId, String deliveryNo);

        void shipments(String invoiceNo,String deliveryType);

        void returnLogistics(String returnId);
    }
}
