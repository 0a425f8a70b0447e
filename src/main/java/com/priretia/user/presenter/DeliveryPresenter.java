/*
 * Requests the delivery records of one order through DeliveryModel and forwards the returned
 * DeliveryListData to DeliveryActivity.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.DeliveryActivity;
import com.priretia.user.contract.IDeliveryContract;
import com.priretia.user.model.DeliveryModel;

public class DeliveryPresenter extends BasePresenterImpl implements IDeliveryContract.Presenter {

    @Override
    public IModel createModel() {
        return new DeliveryModel();
    }

    /**
     * orderId is passed unchanged, and the result arrives later through deliverRecordResponse, not
     * as a return value.
     */
    @Override
    public void deliverRecord(String orderId) {
        ((DeliveryModel) mIModel).deliverRecord(orderId);
    }

    @Override
    public void deliverRecordResponse(DeliveryListData data) {
        ((DeliveryActivity) mIView).deliverRecordResponse(data);
    }

}
