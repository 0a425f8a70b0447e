/*
 * Fetches one return record by id using the stored bearer token and hands its parsed context to
 * ReturnSuccessPresenter. The request runs asynchronously, and the result reaches the presenter
 * only through the subscriber's onNext.
 */
package com.priretia.user.model;

import com.priretia.base.bean.Return;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.request.GetRequest;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IReturnSuccessContract;
import com.priretia.user.presenter.ReturnSuccessPresenter;
import com.google.gson.Gson;

public class ReturnSuccessModel extends BaseModel implements IReturnSuccessContract.Model {
    /**
     * The id is appended straight to ApiUrl.returnUrl, and mStateLayout is handed to the
     * subscriber.
     */
    @Override
    public void returnDetail(String id) {
        ((GetRequest) EasyHttp.get(ApiUrl.returnUrl + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
        )
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Gson returns null when the response JSON is null or empty, and the check
                        // below then skips the presenter.
                        Return data = new Gson().fromJson(baseResponse.getResponseJson(), Return.class);
                        // Nothing is delivered while mPresenter is null, and the cast assumes the
                        // attached presenter is a ReturnSuccessPresenter.
                        if (mPresenter != null && data != null) ((ReturnSuccessPresenter) mPresenter).returnDetailResponse(data.getContext());
                    }
                });
    }
}
