/*
 * Issues four independent network calls for the settings screen. Share info, upgrade info and
 * customer info are read with GET using the stored bearer token, and an alias is removed with a
 * JSON POST. Each read parses the response with Gson and passes its context to SetPresenter only
 * if one is attached, while the POST reports nothing back. The calls share no state and may run in
 * any order.
 */
package com.priretia.user.model;

import com.priretia.base.bean.AppShare;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.Upgrade;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.request.GetRequest;
import com.priretia.base.http.request.PostRequest;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.ISetContract;
import com.priretia.user.presenter.SetPresenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SetModel extends BaseModel implements ISetContract.Model {
    /**
     * Passes null instead of mStateLayout to the subscriber, so this call gives it no state
     * layout.
     */
    @Override
    public void getAppShare() {
        ((GetRequest) EasyHttp.get(ApiUrl.appShareUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
        )
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Gson maps the whole response JSON onto AppShare, and getContext then
                        // gives the payload forwarded to the presenter.
                        AppShare data = new Gson().fromJson(baseResponse.getResponseJson(), AppShare.class);
                        if (mPresenter != null) ((SetPresenter) mPresenter).getAppShareResponse(data.getContext());
                    }
                });
    }

    @Override
    public void upgrade() {
        ((GetRequest) EasyHttp.get(ApiUrl.appUpgradeUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
        )
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Upgrade upgrade = new Gson().fromJson(baseResponse.getResponseJson(), Upgrade.class);
                        // Both the presenter and the parsed Upgrade must be non-null, otherwise
                        // the result is dropped without any notice.
                        if (mPresenter != null && upgrade != null) ((SetPresenter) mPresenter).upgradeResponse(upgrade.getContext());
                    }
                });
    }

    /**
     * This is the only call in this class that passes mStateLayout to its subscriber.
     */
    @Override
    public void customerInfo() {
        ((GetRequest) EasyHttp.get(ApiUrl.customerCenterUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
        )
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        CustomerInfo data = new Gson().fromJson(baseResponse.getResponseJson(), CustomerInfo.class);
                        if (mPresenter != null) ((SetPresenter) mPresenter).customerInfoResponse(data.getContext());
                    }
                });
    }

    @Override
    public void removeJpushAlias(String customerId) {
        // Builds the POST body. Gson turns this map into a JSON object with the keys customerId
        // and deviceType, the latter sent as the number 2.
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("deviceType", 2);
        ((PostRequest) EasyHttp.post(ApiUrl.removeJpushAliasUrl)
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
        )
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    // onNext only runs the base handling, so the server's reply never reaches the
                    // presenter.
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }
}
