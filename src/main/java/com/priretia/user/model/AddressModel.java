/*
 * Serves the address list screen: it loads the customer's addresses, marks one address as the
 * default, and deletes one by id. Each call reads the bearer token from the "pelsania" preferences
 * at request time, so a token replaced after login is used on the next request. The list and
 * default-address calls run through LoaddingSubscriber with the inherited state layout. Delete
 * uses a SimpleCallBack without a timestamp. Results go to the inherited presenter, cast to
 * AddressPresenter.
 */
package com.priretia.user.model;

import com.priretia.base.bean.AddressList;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IAddressContract;
import com.priretia.user.presenter.AddressPresenter;
import com.google.gson.Gson;

public class AddressModel extends BaseModel implements IAddressContract.Model {

    @Override
    public void addressList() {
        EasyHttp.get(ApiUrl.addressListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The wrapper is null-checked but its context is not, so a missing list
                        // reaches the presenter as null.
                        AddressList addressList = new Gson().fromJson(baseResponse.getResponseJson(), AddressList.class);
                        if (mPresenter != null && addressList != null) {
                            ((AddressPresenter) mPresenter).addressListResponse(addressList.getContext());
                        }
                    }
                });
    }

    @Override
    public void defaultAddress(String addressId) {
        // The address id is appended to the URL and no body is sent, and the presenter callback
        // carries no data back.
        EasyHttp.post(ApiUrl.defaultAddressUrl + addressId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null) {
                            ((AddressPresenter) mPresenter).defaultAddressResponse();
                        }
                    }
                });
    }

    @Override
    public void deleteAddress(String addressId) {
        // This call deletes through addressInfoUrl, the same endpoint AddressModifyModel uses,
        // rather than addressListUrl.
        EasyHttp.delete(ApiUrl.addressInfoUrl + addressId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (null != mPresenter) {
                            ((AddressPresenter) mPresenter).deleteAddressResponse();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }
}
