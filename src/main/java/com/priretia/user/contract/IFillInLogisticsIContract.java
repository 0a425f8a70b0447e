/*
 * Declares View, Model and Presenter interfaces for submitting delivery details for a return.
 * setReturnDeliver takes the return id and a raw Map of fields, and completion is reported through
 * a setReturnDeliverResponse that carries no data.
 */
package com.priretia.user.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.Map;

public interface IFillInLogisticsIContract {
    interface View extends IView {
        void setReturnDeliverResponse();
    }

    interface Model extends IModel {
        void setReturnDeliver(String returnId, Map map);
    }

    interface Presenter extends IPresenter {
        void setReturnDeliver(String returnId, Map map);
        void setReturnDeliverResponse();
    }
}
