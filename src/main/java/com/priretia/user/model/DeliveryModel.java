/*
 * Fetches the delivery records of one order and passes the record list to DeliveryPresenter, the
 * type that mPresenter must cast to.
 */
package com.priretia.user.model;

import com.priretia.base.bean.DeliveryListData;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IDeliveryContract;
import com.priretia.user.presenter.DeliveryPresenter;
import com.google.gson.Gson;

public class DeliveryModel extends BaseModel implements IDeliveryContract.Model {
    @Override
    public void deliverRecord(String tid) {
        // The id is appended straight after deliverRecordUrl and followed by "/0", so tid "T1"
        // requests deliverRecordUrl + "T1/0". No separator is added before the id.
        EasyHttp.get(ApiUrl.deliverRecordUrl + tid + "/0")
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout){
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        DeliveryListData data = new Gson().fromJson(t.getResponseJson(), DeliveryListData.class);
                        // This also checks getContext(), so the presenter never receives a null
                        // record list, even when the parsed object exists.
                        if (mPresenter != null&&data!= null && data.getContext() != null){
                            ((DeliveryPresenter)mPresenter).deliverRecordResponse(data.getContext());
                        }
                    }
                });
    }
}
