/*
 * Fetches refund details and return details by id for the refund record screen and forwards each
 * decoded context to RefundRecordPresenter. Both calls append the id to a base URL and send the
 * stored bearer token. Only the refund lookup reports a failure back to the presenter.
 */
package com.priretia.user.model;

import com.priretia.base.bean.Refund;
import com.priretia.base.bean.Return;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IRefundRecordContract;
import com.priretia.user.presenter.RefundRecordPresenter;
import com.google.gson.Gson;

public class RefundRecordModel extends BaseModel implements IRefundRecordContract.Model {

    @Override
    public void refundDetails(String id) {
        // The id is joined to the URL by plain string concatenation. An id of "42" requests
        // refundDetailsUrl followed by 42, and a null id becomes the text "null".
        EasyHttp.get(ApiUrl.refundDetailsUrl + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Refund refund = new Gson().fromJson(baseResponse.getResponseJson(), Refund.class);
                        // Only the Refund wrapper is checked, so a null inner context still
                        // reaches refundDetailsResponse.
                        if(mPresenter != null && refund != null) {
                            ((RefundRecordPresenter)mPresenter).refundDetailsResponse(refund.getContext());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Passing null lets the presenter tell a failed lookup from a pending one,
                        // so refundDetailsResponse must accept null.
                        super.onError(e);
                        if(mPresenter != null) {
                            ((RefundRecordPresenter)mPresenter).refundDetailsResponse(null);
                        }
                    }
                });
    }

    @Override
    public void returnDetails(String id) {
        // There is no onError override here, so a failed return lookup gets no presenter callback
        // from this class, unlike refundDetails.
        EasyHttp.get(ApiUrl.returnUrl + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Return returnBean = new Gson().fromJson(baseResponse.getResponseJson(), Return.class);
                        // The Return bean's context is forwarded even if it is null; only the
                        // wrapper is tested.
                        if(mPresenter != null && returnBean != null) {
                            ((RefundRecordPresenter)mPresenter).returnDetailsResponse(returnBean.getContext());
                        }
                    }
                });
    }
}
