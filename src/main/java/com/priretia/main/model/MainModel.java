/*
 * Sends the main screen's three HTTP requests and hands the parsed results back to the presenter.
 * Each request attaches the stored bearer token as the Authorization header and turns on the
 * timestamp option. Count and upgrade responses are parsed from the raw JSON with Gson and
 * delivered through a cast to MainPresenter; the message-read response is not passed on.
 */
package com.priretia.main.model;

import com.priretia.base.bean.CartCount;
import com.priretia.base.bean.Upgrade;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.main.contract.IMainContract;
import com.priretia.main.presenter.MainPresenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MainModel extends BaseModel implements IMainContract.Model{

    @Override
    public void changeCount() {
        // The token is read from preferences on every call, so a token stored after login is used
        // by the next request.
        EasyHttp.get(ApiUrl.countGoodsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // Parses the raw response JSON into CartCount; only its getContext() int
                        // reaches the presenter.
                        CartCount cartCount = new Gson().fromJson(response.getResponseJson(), CartCount.class);
                        // If the presenter is null or parsing gives null, the result is dropped
                        // and the view gets no callback. The cast requires mPresenter to be a
                        // MainPresenter.
                        if (mPresenter != null && cartCount != null) {
                            ((MainPresenter) mPresenter).changeCountResponse(cartCount.getContext());
                        }
                    }
                });
    }

    @Override
    public void upgrade() {
        EasyHttp.get(ApiUrl.appUpgradeUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The presenter receives the nested getContext() value, not the outer
                        // parsed object.
                        Upgrade upgrade = new Gson().fromJson(response.getResponseJson(), Upgrade.class);
                        if (mPresenter != null && upgrade != null) {
                            ((MainPresenter) mPresenter).upgradeResponse(upgrade.getContext());
                        }
                    }
                });
    }

    @Override
    public void messageRead(String messageIds) {
        // The body is a one-key JSON object: an ids string "x" is sent as {"messageIds":"x"}.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("messageIds", messageIds);

        EasyHttp.post(ApiUrl.messageReadAddUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(infoMap)).timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Only the base subscriber handling runs; nothing is reported to the
                        // presenter or view.
                        super.onNext(response);
                    }
                });
    }
}
