/*
 * Loads, saves and deletes one customer bank account through the single account-info endpoint,
 * choosing the HTTP verb by operation. Loading is a GET with the id appended, saving is a POST or
 * PUT with the account serialised as a JSON body, and removing is a DELETE with the id appended.
 * Load and save run through LoaddingSubscriber with the inherited state layout, while delete uses
 * a plain SimpleCallBack and sends no timestamp. Each success path reports to the
 * AddBankAccountPresenter held by BaseModel, and save and delete show a short toast first.
 */
package com.priretia.user.model;

import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.user.contract.IAddBankAccountContract;
import com.priretia.user.presenter.AddBankAccountPresenter;
import com.google.gson.Gson;

public class AddBankAccountModel extends BaseModel implements IAddBankAccountContract.Model {

    @Override
    public void getAccountInfo(String accountId) {
        // The id is concatenated straight onto the base URL, so a null id would append the text
        // "null".
        EasyHttp.get(ApiUrl.customerAccountInfoUrl + accountId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Only the wrapper is null-checked, so a null context is still passed
                        // through and the presenter has to handle it.
                        CustomerAccount customerAccount = new Gson().fromJson(baseResponse.getResponseJson(), CustomerAccount.class);
                        if (mPresenter != null && customerAccount != null) {
                            ((AddBankAccountPresenter) mPresenter).getAccountInfoResponse(customerAccount.getContext());
                        }
                    }
                });
    }

    @Override
    public void modifyAccountInfo(CustomerAccount customerAccount) {
        // No id yet: create a new account, otherwise update the existing one
        if (StringUtils.isEmpty(customerAccount.getCustomerAccountId())) {
            // Gson omits null fields by default, so a null id is left out of the body while an
            // empty-string id is sent as is.
            EasyHttp.post(ApiUrl.customerAccountInfoUrl)
                    .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                    .upJson(new Gson().toJson(customerAccount))
                    .timeStamp(true)
                    .execute(BaseResponse.class)
                    .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            super.onNext(baseResponse);
                            // The toast ("added successfully") sits inside the presenter check, so
                            // a detached screen gets neither the toast nor the callback.
                            if (mPresenter != null) {
                                ToastUtils.showShort("添加成功");
                                ((AddBankAccountPresenter) mPresenter).modifyAccountInfoResponse();
                            }
                        }
                    });
        } else {
            // The update branch uses the same URL and body as the create branch; only the verb and
            // the toast ("modified successfully") differ, and both end in
            // modifyAccountInfoResponse.
            EasyHttp.put(ApiUrl.customerAccountInfoUrl)
                    .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                    .upJson(new Gson().toJson(customerAccount))
                    .timeStamp(true)
                    .execute(BaseResponse.class)
                    .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            super.onNext(baseResponse);
                            if (mPresenter != null) {
                                ToastUtils.showShort("修改成功");
                                ((AddBankAccountPresenter) mPresenter).modifyAccountInfoResponse();
                            }
                        }
                    });
        }
    }

    @Override
    public void deleteAccount(String customerAccountId) {
        // Delete skips the state layout and the timestamp; only onSuccess reaches the presenter,
        // after a "deleted successfully" toast.
        EasyHttp.delete(ApiUrl.customerAccountInfoUrl + customerAccountId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (null != mPresenter) {
                            ToastUtils.showShort("删除成功");
                            ((AddBankAccountPresenter) mPresenter).deleteAccountResponse();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }
}
