/*
 * Fetches base configuration with one authenticated GET and passes the parsed context to
 * OrderListPresenter.
 */
package com.priretia.user.model;

import com.priretia.base.bean.BaseConfig;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IOrderListContract;
import com.priretia.user.presenter.OrderListPresenter;
import com.google.gson.Gson;

public class OrderListModel extends BaseModel implements IOrderListContract.Model {

    @Override
    public void baseConfig() {
        // No body is sent, and null is given to the subscriber in place of mStateLayout.
        EasyHttp.get(ApiUrl.baseConfigUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply JSON is mapped onto BaseConfig, and its context is all that is
                        // forwarded.
                        BaseConfig entity = new Gson().fromJson(baseResponse.getResponseJson(), BaseConfig.class);
                        // Unlike the other handlers in this document, only mPresenter is checked
                        // here before the context is handed to baseConfigResponse.
                        if (mPresenter == null) {
                            return;
                        }
                        ((OrderListPresenter) mPresenter).baseConfigResponse(entity.getContext());
                    }
                });
    }
}
