/*
 * Sends the three password-recovery requests as JSON POSTs, picking each endpoint from the type
 * code and posting the caller's map as the body. Every call carries the token stored in the
 * pelsania preferences and a timestamp. On success, each call hands control to the attached
 * ForgerPswPresenter. The class keeps no state between calls, so the caller decides the order of
 * sending, validating and resetting.
 */
package com.priretia.sign.model;

import com.priretia.base.bean.StringContext;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.sign.contract.IForgetPswContract;
import com.priretia.sign.presenter.ForgerPswPresenter;
import com.google.gson.Gson;

import java.util.Map;

public class ForgetPswModel extends BaseModel implements IForgetPswContract.Model {
    @Override
    public void sendMsgCode(int type, Map params) {
        // type 4001007 uses the pay-password endpoints, anything else the login-password ones
        String url = "";
        if (type == 4001007) {
            url = ApiUrl.balancePayPasswordUrl;
        } else {
            url = ApiUrl.checkSmsByForgotUrl;
        }
        // Gson serializes the params map as is, so its keys become the JSON field names. The token
        // is read when the call is made, so it picks up whatever value was stored last.
        EasyHttp.post(url)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // A null mPresenter drops the reply silently. Otherwise the cast requires
                        // a ForgerPswPresenter, and any other presenter type throws
                        // ClassCastException here.
                        if (mPresenter != null) {
                            ((ForgerPswPresenter) mPresenter).sendMsgCodeResponse();
                        }

                    }
                });
    }

    @Override
    public void validateSms(int type, Map params) {
        // Uses the same type test as sendMsgCode, so passing the same type to both steps keeps
        // them on the same kind of password.
        String url = "";
        if (type == 4001007) {
            url = ApiUrl.validatePayPasswordUrl;
        } else {
            url = ApiUrl.validateSmsByForgetUrl;
        }
        EasyHttp.post(url)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply JSON is parsed as a StringContext, and its context string is
                        // passed on as the verify code. A null parse result skips the callback.
                        StringContext stringContext = new Gson().fromJson(baseResponse.getResponseJson(), StringContext.class);
                        if (mPresenter != null && stringContext != null)
                            ((ForgerPswPresenter) mPresenter).validateSmsResponse(stringContext.getContext());
                    }
                });
    }

    @Override
    public void forgetPassword(int type, Map params) {
        // The last of the three calls. Choosing the endpoint with the same type test keeps it
        // paired with the endpoints the two earlier methods chose for that type.
        String url = "";
        if (type == 4001007) {
            url = ApiUrl.payPasswordByForgotUrl;
        } else {
            url = ApiUrl.forgetPasswordUrl;
        }
        EasyHttp.post(url)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Success carries no data, so the presenter only learns that the reset
                        // call returned.
                        if (mPresenter != null)
                            ((ForgerPswPresenter) mPresenter).forgetPasswordResponse();
                    }
                });
    }


}
