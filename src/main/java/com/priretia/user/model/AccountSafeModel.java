/*
 * Fetches account-security data for the presenter: the customer's bound account and whether WeChat
 * login is enabled. Both methods send an authenticated, timestamped GET, parse the raw response
 * JSON with Gson into a wrapper bean, and hand only the unwrapped value to the presenter inherited
 * from BaseModel. That presenter must be an AccountSafePresenter or the cast throws. Each
 * subscriber is bound to the inherited state layout, and nothing is delivered while no presenter
 * is attached.
 */
package com.priretia.user.model;

import com.priretia.base.bean.BooleanContext;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IAccountSafeContract;
import com.priretia.user.presenter.AccountSafePresenter;
import com.google.gson.Gson;

public class AccountSafeModel extends BaseModel implements IAccountSafeContract.Model {

    /**
     * Sends the stored bearer token from the "pelsania" preferences. The presenter only gets the
     * account when the parsed body and its context are both present.
     */
    @Override
    public void customerMobile() {
        EasyHttp.get(ApiUrl.customerMobileUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The base subscriber's onNext runs before parsing, so its handling always
                        // comes ahead of the presenter callback.
                        super.onNext(baseResponse);
                        CustomerInfo customerInfo = new Gson().fromJson(baseResponse.getResponseJson(), CustomerInfo.class);
                        if (mPresenter != null && customerInfo != null && customerInfo.getContext() != null) {
                            ((AccountSafePresenter) mPresenter).customerMobileResponse(customerInfo.getContext().getCustomerAccount());
                        }
                    }
                });
    }

    @Override
    public void wechatLoginStatus() {
        EasyHttp.get(ApiUrl.wechatLoginStatusUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Gson returns null for a null or empty body, which the null check below
                        // covers; unlike customerMobile, only the wrapper is checked and the flag
                        // is read from it directly.
                        BooleanContext booleanContext = new Gson().fromJson(baseResponse.getResponseJson(), BooleanContext.class);
                        if (mPresenter != null && booleanContext != null) {
                            ((AccountSafePresenter) mPresenter).wechatLoginStatusResponse(booleanContext.isContext());
                        }
                    }
                });
    }
}
