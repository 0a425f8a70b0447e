/*
 * Fetches the list of accounts from ApiUrl.offlineValidAccountsUrl in one authenticated GET and
 * hands it to BankNoPresenter. bankNo sends the bearer token stored in the pelsania SPUtils store,
 * re-parses the raw response JSON into BankNoList, and passes its context to bankNoResponse.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.IBankNoContract;
import com.pelsania.module_car.presenter.BankNoPresenter;
import com.priretia.base.bean.BankNoList;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

public class BankNoModel extends BaseModel implements IBankNoContract.Model{

    /**
     * 银行账号
     */
    @Override
    public void bankNo() {
        (EasyHttp.get(ApiUrl.offlineValidAccountsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // The typed body is rebuilt from getResponseJson rather than read from the
                // BaseResponse object. If Gson returns null, for example for an empty body, the
                // presenter is not called.
                BankNoList bankNoList = new Gson().fromJson(response.getResponseJson(), BankNoList.class);
                if (mPresenter != null && bankNoList != null) {
                    ((BankNoPresenter) mPresenter).bankNoResponse(bankNoList.getContext());
                }
            }
        });
    }
}
