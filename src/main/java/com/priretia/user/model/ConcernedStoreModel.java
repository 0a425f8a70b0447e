/*
 * Loads the stores the user follows and removes follows, sending the stored bearer token with both
 * requests. getStores POSTs the caller's map and passes the parsed StoreListData context to
 * ConcernedStorePresenter. The attached presenter must be that type, or the cast throws.
 */
package com.priretia.user.model;

import com.priretia.base.bean.StoreListData;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IConcernedStoreContract;
import com.priretia.user.presenter.ConcernedStorePresenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConcernedStoreModel extends BaseModel implements IConcernedStoreContract.Model {
    @Override
    public void getStores(Map map) {
        EasyHttp.post(ApiUrl.storeFollowsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        // The reply is parsed as StoreListData, and only its context reaches the
                        // presenter.
                        StoreListData data = new Gson().fromJson(t.getResponseJson(), StoreListData.class);
                        // A null parse result, as Gson gives for a null string, skips the
                        // presenter call.
                        if (mPresenter != null && data != null) {
                            ((ConcernedStorePresenter) mPresenter).getStoresResponse(data.getContext());
                        }
                    }
                });
    }

    @Override
    public void cancelAttention(List storeIds) {
        Map map = new HashMap();
        // The body is {"storeIds":[...]}, with the list serialized as given. It is sent as a
        // DELETE to the singular storeFollowUrl, not the list address that getStores uses.
        map.put("storeIds", storeIds);
        EasyHttp.delete(ApiUrl.storeFollowUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .execute(new SimpleCallBack<BaseResponse>() {
                    // Both callbacks are empty, so neither success nor error reaches the presenter
                    // from this request.
                    @Override
                    public void onSuccess(BaseResponse t) {
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }
}
