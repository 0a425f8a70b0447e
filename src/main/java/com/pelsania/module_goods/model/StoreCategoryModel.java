/*
 * Fetches a store's category list for the attached StoreCategoryPresenter. It posts the store id
 * as JSON with an Authorization header read from the "pelsania" SPUtils store, then forwards the
 * parsed StoreCateList context.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IStoreCategoryContract;
import com.pelsania.module_goods.presenter.StoreCategoryPresenter;
import com.priretia.base.bean.StoreCateList;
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

public class StoreCategoryModel extends BaseModel implements IStoreCategoryContract.Model {

    @Override
    public void storeCate(String storeId) {
        // Here storeId is a String, so id 7 serializes as {"storeId":"7"}. The long ids in
        // StoreModel produce {"storeId":7} instead.
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        ((PostRequest) EasyHttp.post(ApiUrl.storeCateUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        StoreCateList data = new Gson().fromJson(baseResponse.getResponseJson(), StoreCateList.class);
                        // The subscriber was given mStateLayout unconditionally. The context
                        // reaches storeCateResponse only when a presenter is attached and Gson
                        // produced a bean.
                        if (mPresenter != null && data != null) {
                            ((StoreCategoryPresenter) mPresenter).storeCateResponse(data.getContext());
                        }
                    }
                });
    }
}
