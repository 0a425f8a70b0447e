/*
 * Declares View, Model and Presenter interfaces for fetching the delivery records of one order by
 * its id. The result returns as DeliveryListData through deliverRecordResponse on Presenter and
 * View.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IDeliveryContract {
    interface View extends IView {
        void deliverRecordResponse(DeliveryListData result);
    }

    interface Model extends IModel {
        void deliverRecord(String orderId);
    }

    interface Presenter extends IPresenter {
        void deliverRecord(String orderId);
        void deliverRecordResponse(DeliveryListData result);
    }
}
