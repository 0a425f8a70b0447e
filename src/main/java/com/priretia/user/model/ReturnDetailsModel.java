/*
 * Backs the return details screen with three requests: a GET for a return by id, a GET for a
 * refund by id, and a POST that cancels a return. Each request appends the id to its base URL and
 * sends the stored bearer token. On success, each forwards either the decoded context or a bare
 * completion call to the presenter. mPresenter is cast to ReturnDetailsPresenter, so it must be of
 * that type.
 */
package com.priretia.user.model;

import com.priretia.base.bean.Refund;
import com.priretia.base.bean.Return;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IReturnDetailsContract;
import com.priretia.user.presenter.ReturnDetailsPresenter;
import com.google.gson.Gson;

public class ReturnDetailsModel extends BaseModel implements IReturnDetailsContract.Model {

    @Override
    public void returnDetails(String id) {
        // The request and decoding match returnDetails in RefundRecordModel and ReturnListModel;
        // only the receiving presenter differs.
        EasyHttp.get(ApiUrl.returnUrl + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Return returnBean = new Gson().fromJson(baseResponse.getResponseJson(), Return.class);
                        if(mPresenter != null && returnBean != null) {
                            ((ReturnDetailsPresenter)mPresenter).returnDetailsResponse(returnBean.getContext());
                        }
                    }
                });
    }

    @Override
    public void refundOrder(String id) {
        // This is sent as a GET with the id as the path tail. The decoded Refund context goes to
        // refundOrderResponse.
        EasyHttp.get(ApiUrl.refundOrderUrl + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Refund refund = new Gson().fromJson(baseResponse.getResponseJson(), Refund.class);
                        // Only the wrapper is null-checked, so a null inner context is still
                        // forwarded.
                        if(mPresenter != null && refund != null) {
                            ((ReturnDetailsPresenter)mPresenter).refundOrderResponse(refund.getContext());
                        }
                    }
                });
    }

    @Override
    public void cancelReturn(String returnId) {
        // The reason is a fixed query value meaning "cancelled by user". For returnId "7", the URL
        // is returnCancelUrl followed by 7?reason=用户取消.
        EasyHttp.post(ApiUrl.returnCancelUrl + returnId + "?reason=用户取消")
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // No reply body is decoded; reaching onNext is treated as a completed
                        // cancel.
                        if(mPresenter != null) {
                            ((ReturnDetailsPresenter)mPresenter).cancelReturnResponse();
                        }
                    }
                });
    }
}
