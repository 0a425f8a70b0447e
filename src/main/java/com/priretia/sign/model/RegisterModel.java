/*
 * Performs the two registration calls, each a JSON POST without an authorization header:
 * requesting an SMS code for an account, and registering with that code and a password. Successful
 * replies go to the attached RegisterPresenter. The register reply also carries the context of the
 * Account parsed from it.
 */
package com.priretia.sign.model;

import com.priretia.base.bean.Account;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.sign.contract.IRegisterContract;
import com.priretia.sign.presenter.RegisterPresenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RegisterModel extends BaseModel implements IRegisterContract.Model{

    @Override
    public void sendMsgCode(String loginName) {
        Map map = new HashMap();
        map.put("customerAccount", loginName);
        // Each request gets a new random UUID, so two code requests for the same account carry
        // different uuid values. Gson writes the UUID in its string form.
        map.put("uuid", UUID.randomUUID());
        EasyHttp.post(ApiUrl.checkSmsByRegisterUrl)
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null)
                            ((RegisterPresenter) mPresenter).sendMsgCodeResponse();

                    }
                });
    }

    @Override
    public void register(String loginName, String verifyCode, String loginPsw) {
        Map map = new HashMap();
        map.put("customerAccount", loginName);
        // The password is sent as given, with none of the Base64 encoding that LoginModel applies
        // at login.
        map.put("customerPassword",loginPsw);
        map.put("verifyCode",verifyCode);
        EasyHttp.post(ApiUrl.registerUrl)
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply is parsed as an Account wrapper. A null parse result skips the
                        // callback, but a null context is still passed on.
                        Account account = new Gson().fromJson(baseResponse.getResponseJson(), Account.class);
                        if (mPresenter != null && account != null)
                            ((RegisterPresenter) mPresenter).registerResponse(account.getContext());
                    }
                });
    }
}
