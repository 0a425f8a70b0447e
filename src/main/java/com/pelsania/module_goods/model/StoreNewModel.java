/*
 * Loads a goods list and posts SKU counts to the cart endpoint for the attached StoreNewPresenter.
 * Both methods send a JSON body with an Authorization header read from the "pelsania" SPUtils
 * store. The list reply is parsed with Gson into GoodsListData and its context forwarded, while
 * the cart call forwards only a success signal.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IStoreNewContract;
import com.pelsania.module_goods.presenter.StoreNewPresenter;
import com.priretia.base.bean.GoodsListData;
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

public class StoreNewModel extends BaseModel implements IStoreNewContract.Model {

    /**
     * Unlike the other goodsList methods, this one posts to skusUrl rather than spusUrl, yet still
     * parses the reply as GoodsListData. The showLoading flag picks mStateLayout or null for the
     * subscriber.
     */
    @Override
    public void goodsList(Map params, boolean showLoading) {
        ((PostRequest) EasyHttp.post(ApiUrl.skusUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(showLoading?mStateLayout:null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        GoodsListData data = new Gson().fromJson(baseResponse.getResponseJson(), GoodsListData.class);
                        // Forwards the list context only when a presenter is attached and Gson
                        // returned a bean. The cast requires a StoreNewPresenter.
                        if (mPresenter != null && data != null) {
                            ((StoreNewPresenter) mPresenter).goodsListResponse(data.getContext());
                        }
                    }
                });
    }

    /**
     * Sends skuId under goodsInfoId and the count under goodsNum, giving for example
     * {"goodsInfoId":"a1","goodsNum":1}. Here the subscriber always gets mStateLayout.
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
                        // The body is not parsed; the presenter only receives
                        // addGoodsToCartResponse() with no arguments.
                        if (mPresenter != null) {
                            ((StoreNewPresenter) mPresenter).addGoodsToCartResponse();
                        }
                    }
                });
    }
}
