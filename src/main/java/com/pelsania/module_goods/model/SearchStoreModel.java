/*
 * Loads a list of stores and passes the parsed result to the attached SearchStorePresenter. Its
 * one method posts the caller's params as JSON, with an Authorization header read from the
 * "pelsania" SPUtils store. It then parses getResponseJson() with Gson into StoreListData and
 * forwards that bean's context.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.ISearchStoreContract;
import com.pelsania.module_goods.presenter.SearchStorePresenter;
import com.priretia.base.bean.StoreListData;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.request.PostRequest;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

import java.util.Map;

public class SearchStoreModel extends BaseModel implements ISearchStoreContract.Model {

    /**
     * The showLoading flag picks whether the subscriber receives mStateLayout or null. The params
     * map is serialized exactly as given.
     */
    @Override
    public void storesList(Map params, boolean showLoading) {
        ((PostRequest) EasyHttp.post(ApiUrl.storesUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(showLoading ? mStateLayout : null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        StoreListData data = new Gson().fromJson(baseResponse.getResponseJson(), StoreListData.class);
                        // Skips the callback when no presenter is attached or the body parsed to
                        // null. The cast requires a SearchStorePresenter.
                        if (mPresenter != null && data != null) {
                            ((SearchStorePresenter) mPresenter).storesListResponse(data.getContext());
                        }
                    }
                });
    }
}
