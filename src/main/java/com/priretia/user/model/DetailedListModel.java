/*
 * Backs the purchase-record list: fetching a page, deleting chosen records, clearing them all,
 * adding a record's goods to the cart and reading the cart count. Reads use a LoaddingSubscriber
 * with Gson parsing, while the two deletes use a SimpleCallBack and only signal success. Every
 * result reaches DetailedListPresenter through a cast, so that is the presenter type this model
 * needs. The token is read from preferences on each call.
 */
package com.priretia.user.model;

import com.priretia.base.bean.CartCount;
import com.priretia.base.bean.RecommendData;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IDetailedListContract;
import com.priretia.user.presenter.DetailedListPresenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailedListModel extends BaseModel implements IDetailedListContract.Model {
    @Override
    public void detailedList(Map map) {
        // The caller's map is serialized unchanged as the POST body. The reply is parsed as
        // RecommendData, and only its context is passed on.
        EasyHttp.post(ApiUrl.purchaseRecordListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        RecommendData data = new Gson().fromJson(t.getResponseJson(), RecommendData.class);
                        // A null parse result, as Gson gives for a null string, means no callback.
                        if (mPresenter != null&&data!= null ) {
                            ((DetailedListPresenter) mPresenter).detailedListResponse(data.getContext());
                        }
                    }
                });
    }

    @Override
    public void deleteDetailed(List goodsInfoIds) {
        Map map = new HashMap();
        // For ids ["a","b"] the body is {"goodsInfoIds":["a","b"]}.
        map.put("goodsInfoIds",goodsInfoIds);
        EasyHttp.delete(ApiUrl.purchaseRecordDeleteUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (mPresenter != null){
                            ((DetailedListPresenter)mPresenter).deleteDetailedResponse();
                        }
                    }

                    // Errors stop here; only success reaches the presenter.
                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    @Override
    public void clearDetailed() {
        // Clearing sends no body, only the token header, unlike deleteDetailed, which names the
        // ids to remove.
        EasyHttp.delete(ApiUrl.purchaseRecordClearUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (mPresenter != null){
                            ((DetailedListPresenter)mPresenter).clearDetailedResponse();
                        }
                    }

                    // As with deleteDetailed, an error produces no presenter callback.
                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    @Override
    public void addGoodsToCart(String goodsInfoId,int goodsNum) {
        // Builds the same request as CollectionsModel.addGoodsToCart. goodsNum is boxed into the
        // raw map and written as a JSON number, so 3 becomes "goodsNum":3.
        Map map = new HashMap();
        map.put("goodsInfoId",goodsInfoId);
        map.put("goodsNum", goodsNum);
        EasyHttp.post(ApiUrl.changeSkuNumUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout){
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        // Only completion is reported; the reply body is ignored.
                        if (mPresenter != null){
                            ((DetailedListPresenter)mPresenter).addGoodsToCartResponse();
                        }
                    }
                });
    }

    @Override
    public void cartGoodsCount() {
        // Its subscriber is built with null instead of mStateLayout, so this count request does
        // not get the state layout that the other subscribers here receive.
        EasyHttp.get(ApiUrl.countGoodsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        CartCount data = new Gson().fromJson(t.getResponseJson(), CartCount.class);
                        // Only CartCount's context is forwarded, and only when parsing produced an
                        // object.
                        if (mPresenter != null&&data!= null ) {
                            ((DetailedListPresenter) mPresenter).cartGoodsCountResponse(data.getContext());
                        }
                    }
                });
    }
}
