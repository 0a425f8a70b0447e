/*
 * Loads the customer's bank accounts with one authenticated, timestamped GET and passes the list
 * inside the parsed response to the BankAccountPresenter held by BaseModel.
 */
package com.priretia.user.model;

import com.priretia.base.bean.CustomerAccountList;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IBankAccountContract;
import com.priretia.user.presenter.BankAccountPresenter;
import com.google.gson.Gson;

public class BankAccountModel extends BaseModel implements IBankAccountContract.Model {

    @Override
    public void getBankAccounts() {
        EasyHttp.get(ApiUrl.bankAccountsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Gson returns null for a null or empty body, which the check below
                        // covers; a wrapper with a null context is still forwarded, so the
                        // presenter sees null rather than an empty list.
                        CustomerAccountList customerAccountList = new Gson().fromJson(baseResponse.getResponseJson(), CustomerAccountList.class);
                        if (mPresenter != null && customerAccountList != null) {
                            ((BankAccountPresenter) mPresenter).getBankAccountsResponse(customerAccountList.getContext());
                        }
                    }
                });
    }
}
