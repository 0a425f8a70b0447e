/*
 * Loads one order by trade id with a single authenticated GET and passes the parsed PayOrder
 * context to PaySuccessPresenter. The presenter is reached by casting mPresenter, so a null
 * presenter drops the result.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.IPaySuccessContract;
import com.pelsania.module_car.presenter.PaySuccessPresenter;
import com.priretia.base.bean.PayOrder;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

public class PaySuccessModel extends BaseModel implements IPaySuccessContract.Model {
    /**
     * tid is appended straight to payOrderUrl with no separator, so tid "T1" requests payOrderUrl
     * followed directly by "T1".
     */
    @Override
    public void payOrder(String tid) {
        EasyHttp.get(ApiUrl.payOrderUrl + tid)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // A null bean from an empty body skips the presenter call.
                        PayOrder payOrder = new Gson().fromJson(baseResponse.getResponseJson(), PayOrder.class);
                        if (mPresenter != null && payOrder != null) {
                            ((PaySuccessPresenter) mPresenter).payOrderResponse(payOrder.getContext());
                        }
                    }

                });
    }
}
