/*
 * Fetches shipment details with the same request and parsing as LogisticsModel.shipments, but
 * reports to MerchBillPresenter. The path is built from shipperCode and logisticCode plus a fixed
 * trailing segment, and a non-null Delivery bean's context is passed to shipmentsResponse.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.IMerchBillContract;
import com.pelsania.module_car.presenter.MerchBillPresenter;
import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

public class MerchBillModel extends BaseModel implements IMerchBillContract.Model {


    @Override
    public void shipments(String shipperCode, String logisticCode) {
        (EasyHttp.get(ApiUrl.shipmentsUrl + shipperCode + "/" + logisticCode + "/0")
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // Parsing into DeliveryListData.Delivery reuses the bean LogisticsModel parses, so
                // a change to that bean affects both screens.
                DeliveryListData.Delivery delivery = new Gson().fromJson(response.getResponseJson(),
                        DeliveryListData.Delivery.class);
                if (mPresenter != null && delivery != null ) {
                    ((MerchBillPresenter) mPresenter).shipmentsResponse(delivery.getContext());
                }
            }
        });
    }
}
