/*
 * Performs the login-screen calls: password login, SMS-code login, requesting a code, registering
 * a push alias and loading customer info. Each builds an EasyHttp request with a timestamp and
 * parses the reply JSON with Gson. Four of them hand the result to the attached LoginPresenter,
 * while addJpushAlias drops its reply. The push-alias and customer-info calls give their
 * subscribers a null state layout instead of the inherited mStateLayout.
 */
package com.priretia.sign.model;

import com.priretia.base.bean.Account;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.sign.contract.ILoginContract;
import com.priretia.sign.presenter.LoginPresenter;
import com.google.gson.Gson;
import com.vondear.rxtool.RxEncodeTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Login calls send no token; later calls read it from the pelsania preferences under Bearer_token.
 */
public class LoginModel extends BaseModel implements ILoginContract.Model {
    @Override
    public void passwordLogin(String loginName, String loginPsw) {
        // A raw HashMap, so Gson writes whatever values are put in it. Both fields here are sent
        // Base64-encoded.
        Map map = new HashMap();

        // getBytes uses the default charset before encoding, e.g. the name "ab" is sent as "YWI=".
        map.put("customerAccount", RxEncodeTool.base64Encode2String(loginName.getBytes()));
        map.put("customerPassword", RxEncodeTool.base64Encode2String(loginPsw.getBytes()));

        EasyHttp.post(ApiUrl.loginUrl)
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The Account wrapper's context holds the logged-in account, and only a
                        // non-null context is forwarded.
                        Account account = new Gson().fromJson(baseResponse.getResponseJson(), Account.class);
                        if (mPresenter != null && account.getContext() != null)
                            ((LoginPresenter) mPresenter).passwordLoginResponse(account.getContext());
                    }
                });
    }

    @Override
    public void msgCodeLogin(String loginName, String verifyCode) {
        Map map = new HashMap();
        // Unlike passwordLogin, the account and code are sent as plain strings without Base64
        // encoding.
        map.put("customerAccount", loginName);
        map.put("verificationCode", verifyCode);
        EasyHttp
                .post(ApiUrl.verificationUrl)
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Account account = new Gson().fromJson(baseResponse.getResponseJson(), Account.class);
                        if (mPresenter != null && account.getContext() != null)
                            ((LoginPresenter) mPresenter).passwordLoginResponse(account.getContext());
                    }
                });
    }

    @Override
    public void sendMsgCode(String loginName) {
        // The account name is appended as a path segment to the same URL that msgCodeLogin posts
        // to, and the request has no body.
        EasyHttp
                .post(ApiUrl.verificationUrl + "/" + loginName)
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null)
                            ((LoginPresenter) mPresenter).sendMsgCodeResponse();

                    }
                });
    }

    @Override
    public void addJpushAlias(String customerId) {
        // The customer id fills both the customerId and alias fields. deviceType is the integer 2,
        // which Gson writes as a JSON number.
        Map map = new HashMap();
        map.put("customerId", customerId);
        map.put("alias", customerId);
        map.put("deviceType", 2);
        // The stored token value is sent as the whole Authorization header, without the Bearer
        // prefix that ImproveInfoModel adds to its token parameter.
        EasyHttp.post(ApiUrl.addJpushAliasUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    // onNext only runs the superclass handling, so the reply reaches no presenter.
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }

    @Override
    public void customerInfo() {
        EasyHttp
                .get(ApiUrl.customerCenterUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Parses the reply as a CustomerInfo wrapper and forwards its context. The
                        // Authorization value comes from preferences when the call is made, so it
                        // is whatever token was stored last.
                        CustomerInfo customerInfo = new Gson().fromJson(baseResponse.getResponseJson(), CustomerInfo.class);
                        if (mPresenter != null)
                            ((LoginPresenter) mPresenter).customerInfoResponse(customerInfo.getContext());
                    }
                });
    }
}
