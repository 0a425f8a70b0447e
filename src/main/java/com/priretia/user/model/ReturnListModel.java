/*
 * Drives the return list screen. It posts the caller's filter map to fetch returns, fetches one
 * return by id, and cancels a return with a fixed reason. Each decoded context or completion
 * signal is forwarded to ReturnListPresenter, but only while mPresenter is set. Every request
 * carries the bearer token read from the "pelsania" preferences at call time.
 */
package com.priretia.user.model;

import com.priretia.base.bean.Return;
import com.priretia.base.bean.ReturnListData;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IReturnListContract;
import com.priretia.user.presenter.ReturnListPresenter;
import com.google.gson.Gson;

import java.util.Map;

public class ReturnListModel extends BaseModel implements IReturnListContract.Model {

    @Override
    public void returnList(Map map) {
        EasyHttp.post(ApiUrl.returnListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The list reply is decoded into ReturnListData, and its context is what
                        // the presenter receives.
                        ReturnListData data = new Gson().fromJson(baseResponse.getResponseJson(), ReturnListData.class);
                        // Only the wrapper is checked, so a reply without a context still calls
                        // returnListResponse with null.
                        if (mPresenter != null && data != null) {
                            ((ReturnListPresenter) mPresenter).returnListResponse(data.getContext());
                        }
                    }
                });
    }

    @Override
    public void returnDetails(String id) {
        // This is the same GET-and-decode as returnDetails in ReturnDetailsModel, routed to
        // ReturnListPresenter instead.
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
                            ((ReturnListPresenter)mPresenter).returnDetailsResponse(returnBean.getContext());
                        }
                    }
                });
    }

    @Override
    public void cancelReturn(String returnId) {
        // The returnId goes before the fixed reason query, so id "3" posts to returnCancelUrl
        // followed by 3?reason=用户取消.
        EasyHttp.post(ApiUrl.returnCancelUrl + returnId + "?reason=用户取消")
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply body is not read; reaching onNext alone triggers
                        // cancelReturnResponse.
                        if(mPresenter != null) {
                            ((ReturnListPresenter)mPresenter).cancelReturnResponse();
                        }
                    }
                });
    }
}
