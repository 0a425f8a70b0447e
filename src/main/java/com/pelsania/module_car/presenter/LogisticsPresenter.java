/*
 * Fetches shipment details, delivery info and return-logistics data through a LogisticsModel and
 * forwards each result to LogisticsActivity. The two shipment queries take the same tid and dvyNo
 * pair, while the return query is keyed by rtNo alone. Each request has exactly one matching
 * Response method.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.activity.LogisticsActivity;
import com.pelsania.module_car.contract.ILogisticsContract;
import com.pelsania.module_car.model.LogisticsModel;
import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.bean.Logistics;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.List;

public class LogisticsPresenter extends BasePresenterImpl implements ILogisticsContract.Presenter {
    @Override
    public IModel createModel() {
        return new LogisticsModel();
    }

    @Override
    public void shipments(String tid, String dvyNo) {
        ((LogisticsModel) mIModel).shipments(tid,dvyNo);
    }

    @Override
    public void shipmentsResponse(DeliveryListData.Delivery data) {
        ((LogisticsActivity) mIView).shipmentsResponse(data);
    }

    @Override
    public void deliveryInfos(String tid, String dvyNo) {
        ((LogisticsModel) mIModel).deliveryInfos(tid, dvyNo);
    }

    /**
     * data is a raw List, so its element type is set by whatever fills it and is not checked here.
     */
    @Override
    public void deliveryInfosResponse(List data) {
        ((LogisticsActivity) mIView).deliveryInfosResponse(data);
    }

    @Override
    public void returnLogistics(String rtNo) {
        ((LogisticsModel) mIModel).returnLogistics(rtNo);
    }

    @Override
    public void returnLogisticsResponse(Logistics data) {
        ((LogisticsActivity) mIView).returnLogisticsResponse(data);
    }
}
