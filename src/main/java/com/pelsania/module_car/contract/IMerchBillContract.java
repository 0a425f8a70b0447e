/*
 * Declares a single shipment lookup: the Model and Presenter take an invoice number and a delivery
 * type, and the View and Presenter receive one DeliveryListData.Delivery as the result.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IMerchBillContract {

    interface View extends IView {


        void shipmentsResponse(DeliveryListData.Delivery order);
    }

    interface Model extends IModel {
        void shipments(String invoiceNo,String deliveryType);
    }

    interface Presenter extends IPresenter {
        void shipmentsResponse(DeliveryListData.Delivery order);

        void shipments(String invoiceNo,String deliveryType);
    }
}
