/*
 * Backs the store page by fetching store info, freight templates and the cart count, and by
 * following or unfollowing the store. The three fetches and the follow are built with
 * timeStamp(true) and a LoaddingSubscriber given null. The three fetches parse their body with
 * Gson and pass the bean's context, or part of it, to the attached StorePresenter. Follow and
 * unfollow send nothing back to the presenter. Every request reads the Authorization header from
 * the "pelsania" SPUtils store at call time, and no state is shared between calls.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IStoreContract;
import com.pelsania.module_goods.presenter.StorePresenter;
import com.priretia.base.bean.CartCount;
import com.priretia.base.bean.FreightTempList;
import com.priretia.base.bean.Store;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.request.DeleteRequest;
import com.priretia.base.http.request.GetRequest;
import com.priretia.base.http.request.PostRequest;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreModel extends BaseModel implements IStoreContract.Model {

    /**
     * Here storeId is a long, so 7 serializes as the JSON number {"storeId":7}.
     */
    @Override
    public void storeInfo(long storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        ((PostRequest) EasyHttp.post(ApiUrl.storeInfoUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Store data = new Gson().fromJson(baseResponse.getResponseJson(), Store.class);
                        if (mPresenter != null && data != null) {
                            ((StorePresenter) mPresenter).storeInfoResponse(data.getContext());
                        }
                    }
                });
    }

    /**
     * Asks for page 1 with pageSize 20, both fixed here, so this method never requests a later
     * page of templates.
     */
    @Override
    public void freightTemplateList(long storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("pageNum", 1);
        params.put("pageSize", 20);
        ((PostRequest) EasyHttp.post(ApiUrl.freightTemplateListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        FreightTempList data = new Gson().fromJson(baseResponse.getResponseJson(), FreightTempList.class);
                        // The context must be checked for null before getContent() is called on
                        // it. The presenter then receives the page's content list, not the
                        // wrapper.
                        if (mPresenter != null && data != null && data.getContext() != null) {
                            ((StorePresenter) mPresenter).freightTemplateListResponse(data.getContext().getContent());
                        }
                    }
                });
    }

    /**
     * Posts a follow for the store. onNext does only the base handling, so the presenter is told
     * nothing about the outcome.
     */
    @Override
    public void storeFollow(long storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        ((PostRequest) EasyHttp.post(ApiUrl.storeFollowUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }

    /**
     * The body carries a list under storeIds, so the single id is wrapped: id 7 becomes
     * {"storeIds":[7]}. It is sent as a DELETE to the same storeFollowUrl that following posts to,
     * without timeStamp(true).
     */
    @Override
    public void storeCancelFollow(long storeIds) {
        Map<String, Object> params = new HashMap<>();
        List<Long> lists = new ArrayList<>();
        lists.add(storeIds);
        params.put("storeIds", lists);
        ((DeleteRequest) EasyHttp.delete(ApiUrl.storeFollowUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params)))
                .execute(new SimpleCallBack<BaseResponse>() {
                    // Neither callback forwards anything, so the presenter gets no signal from
                    // this call on error or success.
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(BaseResponse response) {

                    }
                });
    }

    /**
     * This is the same count request as SearchGoodsModel.cartGoodsCount, forwarded to
     * StorePresenter instead.
     */
    @Override
    public void cartGoodsCount() {
        ((GetRequest) EasyHttp.get(ApiUrl.countGoodsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        CartCount data = new Gson().fromJson(baseResponse.getResponseJson(), CartCount.class);
                        if (mPresenter != null && data != null) {
                            ((StorePresenter) mPresenter).cartGoodsCountResponse(data.getContext());
                        }
                    }
                });
    }
}
