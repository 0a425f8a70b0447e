/*
 * Fetches goods-search data over HTTP and hands each parsed result to the attached
 * SearchGoodsPresenter. Each method builds a request on an ApiUrl endpoint and adds an
 * Authorization header, read from the "pelsania" SPUtils store at call time. It executes the
 * request as a BaseResponse, and in onNext parses getResponseJson() with Gson into a bean. Where a
 * bean is parsed, its getContext() value goes to the presenter callback with the same name.
 * Results arrive asynchronously through the presenter, never as return values, and the methods
 * share no state, so they may be called in any order.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.ISearchGoodsContract;
import com.pelsania.module_goods.presenter.SearchGoodsPresenter;
import com.priretia.base.bean.CartCount;
import com.priretia.base.bean.GoodsListData;
import com.priretia.base.bean.GoodsPropData;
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

public class SearchGoodsModel extends BaseModel implements ISearchGoodsContract.Model {

    /**
     * Posts the caller's params map, serialized by Gson as a JSON body, to spusUrl. The
     * showLoading flag decides whether the subscriber is built with mStateLayout or with null.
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
                        // The base onNext handling runs first. The presenter is reached only if
                        // one is still attached and the JSON parsed to a non-null bean.
                        super.onNext(baseResponse);
                        GoodsListData data = new Gson().fromJson(baseResponse.getResponseJson(), GoodsListData.class);
                        // Gson returns null for a null or empty body, so this check keeps an empty
                        // reply from reaching the presenter. The cast requires the attached
                        // presenter to be a SearchGoodsPresenter, or a ClassCastException is
                        // thrown.
                        if (mPresenter != null && data != null) {
                            ((SearchGoodsPresenter) mPresenter).goodsListResponse(data.getContext());
                        }
                    }
                });
    }

    /**
     * Fetches one SPU by appending goodsSpuId to the path: id "42" makes the URL spuUrl followed
     * by 42. A null id would append the text "null".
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
                        // Unlike goodsList, this also requires a non-null context, so
                        // goodsSpuInfoResponse never receives a null SPU.
                        if (mPresenter != null && data != null && data.getContext() != null) {
                            ((SearchGoodsPresenter) mPresenter).goodsSpuInfoResponse(data.getContext());
                        }
                    }
                });
    }

    /**
     * Loads property data for one SPU by the same path-append scheme. The subscriber always gets
     * null instead of mStateLayout, whatever the caller wants.
     */
    @Override
    public void goodsProps(String goodsSpuId) {
        ((GetRequest) EasyHttp.get(ApiUrl.goodsPropsUrl + goodsSpuId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        GoodsPropData data = new Gson().fromJson(baseResponse.getResponseJson(), GoodsPropData.class);
                        if (mPresenter != null && data != null) {
                            ((SearchGoodsPresenter) mPresenter).goodsPropsResponse(data.getContext());
                        }
                    }
                });
    }

    /**
     * Posts the SKU id and count to changeSkuNumUrl. For skuId "a1" and goodsNum 2 the body is
     * {"goodsInfoId":"a1","goodsNum":2}: the count goes as a JSON number, and the HashMap leaves
     * key order unspecified.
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
                        // The response body is not parsed; the presenter is only notified, with no
                        // data.
                        if (mPresenter != null) {
                            ((SearchGoodsPresenter) mPresenter).addGoodsToCartResponse();
                        }
                    }
                });
    }

    /**
     * Requests the cart goods count with no parameters. The bean's context is forwarded without a
     * null check on the context itself.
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
                            ((SearchGoodsPresenter) mPresenter).cartGoodsCountResponse(data.getContext());
                        }
                    }
                });
    }
}
