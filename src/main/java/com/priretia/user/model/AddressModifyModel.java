/*
 * Backs the address edit screen: it fetches one address for editing, creates a new one, updates an
 * existing one, or deletes one. Fetch and create use addressUrl, while update and delete use
 * addressInfoUrl, so the two constants are not interchangeable here. Create and update send the
 * Address bean as Gson JSON and answer with an empty callback, so the presenter never receives the
 * saved record. All calls except delete go through LoaddingSubscriber with the inherited state
 * layout and add a timestamp.
 */
package com.priretia.user.model;

import com.priretia.base.bean.Address;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IAddressModifyContract;
import com.priretia.user.presenter.AddressModifyPresenter;
import com.google.gson.Gson;

public class AddressModifyModel extends BaseModel implements IAddressModifyContract.Model {
    @Override
    public void addressDetails(String addressId) {
        // Address serves here as the response wrapper and in addAddress and modifyAddress as the
        // request body; only its context reaches the presenter.
        EasyHttp.get(ApiUrl.addressUrl + addressId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Address address = new Gson().fromJson(baseResponse.getResponseJson(), Address.class);
                        if (mPresenter != null && address != null) {
                            ((AddressModifyPresenter) mPresenter).addressDetailsResponse(address.getContext());
                        }
                    }
                });
    }

    @Override
    public void addAddress(Address address) {
        // Create posts to the bare addressUrl with no id in the path, so any id in the bean
        // travels only in the JSON body.
        EasyHttp.post(ApiUrl.addressUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(address))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null) {
                            ((AddressModifyPresenter) mPresenter).addAddressResponse();
                        }
                    }
                });
    }

    @Override
    public void modifyAddress(Address address) {
        // Update puts to addressInfoUrl without appending an id, unlike deleteAddress, so the
        // record is identified only by what the JSON body carries.
        EasyHttp.put(ApiUrl.addressInfoUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(address))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null) {
                            ((AddressModifyPresenter) mPresenter).modifyAddressResponse();
                        }
                    }
                });
    }

    @Override
    public void deleteAddress(String addressId) {
        // Only onSuccess notifies the presenter, and deleteAddressResponse takes no arguments.
        EasyHttp.delete(ApiUrl.addressInfoUrl + addressId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (null != mPresenter) {
                            ((AddressModifyPresenter) mPresenter).deleteAddressResponse();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }
}
