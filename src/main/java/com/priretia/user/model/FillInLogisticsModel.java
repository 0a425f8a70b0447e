/*
 * Submits the return shipment details for one return request and tells FillInLogisticsPresenter
 * when the reply arrives.
 */
package com.priretia.user.model;

import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IFillInLogisticsIContract;
import com.priretia.user.presenter.FillInLogisticsPresenter;
import com.google.gson.Gson;

import java.util.Map;

public class FillInLogisticsModel extends BaseModel implements IFillInLogisticsIContract.Model {
    @Override
    public void setReturnDeliver(String rid, Map map) {
        // The rid is appended straight to returnDeliverUrl, so rid "R9" posts to returnDeliverUrl
        // + "R9". The caller's map becomes the JSON body unchanged.
        EasyHttp.post(ApiUrl.returnDeliverUrl+rid)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        // The reply body is not parsed; only completion is passed on, after the
                        // base subscriber's onNext has run.
                        if (mPresenter != null){
                            ((FillInLogisticsPresenter)mPresenter).setReturnDeliverResponse();
                        }
                    }
                });
    }
}
