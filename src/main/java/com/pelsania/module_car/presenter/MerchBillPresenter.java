/*
 * Mirrors the shipment pair of LogisticsPresenter with its own model and view. shipments sends tid
 * and dvyNo to a MerchBillModel, and shipmentsResponse passes the resulting delivery to
 * MerchBillActivity.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.activity.MerchBillActivity;
import com.pelsania.module_car.contract.IMerchBillContract;
import com.pelsania.module_car.model.MerchBillModel;
import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

public class MerchBillPresenter extends BasePresenterImpl implements IMerchBillContract.Presenter {
    @Override
    public IModel createModel() {
        return new MerchBillModel();
    }

    @Override
    public void shipments(String tid, String dvyNo) {
        ((MerchBillModel) mIModel).shipments(tid,dvyNo);
    }

    @Override
    public void shipmentsResponse(DeliveryListData.Delivery data) {
        ((MerchBillActivity) mIView).shipmentsResponse(data);
    }
}
