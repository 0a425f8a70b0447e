/*
 * Fetches a store's profile document by posting its id, then forwards the parsed Store context to
 * the attached StoreInfoPresenter.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IStoreInfoContract;
import com.pelsania.module_goods.presenter.StoreInfoPresenter;
import com.priretia.base.bean.Store;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.request.PostRequest;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 店铺资料
 */
public class StoreInfoModel extends BaseModel implements IStoreInfoContract.Model {

    /**
     * The String storeId goes into the JSON body under "storeId", so id 7 is sent as "7". The
     * Authorization header comes from the "pelsania" SPUtils store, and the subscriber gets
     * mStateLayout.
     */
    @Override
    public void storeDocument(String storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        ((PostRequest) EasyHttp.post(ApiUrl.storeDocumentUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Store data = new Gson().fromJson(baseResponse.getResponseJson(), Store.class);
                        // This parses the same Store bean as StoreModel.storeInfo, but from
                        // storeDocumentUrl. Nothing is forwarded without an attached presenter and
                        // a parsed bean.
                        if (mPresenter != null && data != null) {
                            ((StoreInfoPresenter) mPresenter).storeDocumentResponse(data.getContext());
                        }
                    }
                });
    }
}
