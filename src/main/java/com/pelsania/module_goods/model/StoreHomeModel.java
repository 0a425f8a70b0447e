/*
 * Serves a store's home screen by loading a goods list, one SPU's details, and posting a SKU count
 * to the cart endpoint. Each result goes to the attached StoreHomePresenter. Every request carries
 * an Authorization header read from the "pelsania" SPUtils store and is built with
 * timeStamp(true). Responses are parsed from getResponseJson() with Gson and forwarded only while
 * a presenter is present. The three methods match the same-named ones in SearchGoodsModel and
 * differ only in the presenter they cast to.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IStoreHomeContract;
import com.pelsania.module_goods.presenter.StoreHomePresenter;
import com.priretia.base.bean.GoodsListData;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.request.GetRequest;
import com.priretia.base.http.request.PostRequest;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class StoreHomeModel extends BaseModel implements IStoreHomeContract.Model {

    /**
     * Posts the caller's filter map as JSON to spusUrl. When showLoading is false, the subscriber
     * is built with null instead of mStateLayout.
     */
    @Override
    public void goodsList(Map params, boolean showLoading) {
        ((PostRequest) EasyHttp.post(ApiUrl.spusUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(showLoading?mStateLayout:null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        GoodsListData data = new Gson().fromJson(baseResponse.getResponseJson(), GoodsListData.class);
                        if (mPresenter != null && data != null) {
                            ((StoreHomePresenter) mPresenter).goodsListResponse(data.getContext());
                        }
                    }
                });
    }

    /**
     * The SPU id is appended directly to spuUrl with no encoding here: "42" gives spuUrl followed
     * by 42.
     */
    @Override
    public void goodsSpuInfo(String goodsSpuId) {
        ((GetRequest) EasyHttp.get(ApiUrl.spuUrl + goodsSpuId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        GoodsSpuData data = new Gson().fromJson(baseResponse.getResponseJson(), GoodsSpuData.class);
                        // The extra context check keeps a null SPU from reaching
                        // goodsSpuInfoResponse.
                        if (mPresenter != null && data != null && data.getContext() != null) {
                            ((StoreHomePresenter) mPresenter).goodsSpuInfoResponse(data.getContext());
                        }
                    }
                });
    }

    /**
     * The id travels as a JSON string and the count as a number: skuId "a1" with goodsNum 3 gives
     * {"goodsInfoId":"a1","goodsNum":3}.
     */
    @Override
    public void addGoodsToCart(String skuId, int goodsNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsInfoId", skuId);
        params.put("goodsNum", goodsNum);
        ((PostRequest) EasyHttp.post(ApiUrl.changeSkuNumUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Success is signalled with no payload, and the response body is never
                        // read.
                        if (mPresenter != null) {
                            ((StoreHomePresenter) mPresenter).addGoodsToCartResponse();
                        }
                    }
                });
    }
}
