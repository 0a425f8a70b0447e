/*
 * Lists, adds, edits and deletes the user's saved email accounts. Listing uses emailListUrl, while
 * the changes hit emailUrl with POST, PUT and DELETE. Add and edit send the whole CustomerAccount
 * as JSON and report only completion. The list reply is parsed as CustomerAccountList, and its
 * context is passed on. Every callback casts mPresenter to EmailPresenter, so a presenter of
 * another type would throw.
 */
package com.priretia.user.model;

import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.bean.CustomerAccountList;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IEmailContract;
import com.priretia.user.presenter.EmailPresenter;
import com.google.gson.Gson;

public class EmailModel extends BaseModel implements IEmailContract.Model {
    @Override
    public void getEmailList() {
        EasyHttp.get(ApiUrl.emailListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout){
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        CustomerAccountList data= new Gson().fromJson(t.getResponseJson(),CustomerAccountList.class);
                        // A null parse result skips the callback entirely.
                        if (mPresenter != null && data != null){
                            ((EmailPresenter)mPresenter).getEmailListResponse(data.getContext());
                        }
                    }
                });
    }

    @Override
    public void addEmail(CustomerAccount account) {
        // POST here and PUT in modifyEmail send the same serialized CustomerAccount; only the HTTP
        // verb differs.
        EasyHttp.post(ApiUrl.emailUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(account))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        // Success is reported without reading the reply.
                        if (mPresenter != null){
                            ((EmailPresenter)mPresenter).addEmailResponse();
                        }
                    }
                });
    }

    @Override
    public void modifyEmail(CustomerAccount account) {
        // The account is sent whole again, so every field it holds goes into the PUT body.
        EasyHttp.put(ApiUrl.emailUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(account))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        if (mPresenter != null){
                            ((EmailPresenter)mPresenter).modifyEmailResponse();
                        }
                    }
                });
    }

    @Override
    public void deleteEmail(String accountId) {
        // The id is appended with no separator, so accountId "7" yields emailUrl + "7", and any
        // slash must already end emailUrl.
        EasyHttp.delete(ApiUrl.emailUrl+accountId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (mPresenter != null){
                            ((EmailPresenter)mPresenter).deleteEmailResponse();
                        }
                    }

                    // Errors get no handling here; the presenter hears only of success.
                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }
}
