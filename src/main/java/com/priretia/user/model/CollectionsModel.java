/*
 * Sends the requests behind the followed-goods screen and passes each parsed result to the
 * presenter. Listing, the invalid-goods check, add-to-cart and the cart count use a
 * LoaddingSubscriber, whose onNext parses the response JSON with Gson. The two deletes use a
 * SimpleCallBack whose onSuccess only signals completion. No state is kept between calls, so the
 * methods can run in any order. Each call reads the token from preferences afresh, so a token
 * saved later is picked up on the next request.
 */
package com.priretia.user.model;

import com.priretia.base.bean.BooleanContext;
import com.priretia.base.bean.CartCount;
import com.priretia.base.bean.FollowGoods;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.ICollectionsContract;
import com.priretia.user.presenter.CollectionsPresenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model behind the followed-goods screen. Every request sends the stored "Bearer_token" from the
 * "pelsania" preferences as the Authorization header, and results go back only through a cast to
 * CollectionsPresenter, so the attached presenter must be that type.
 */
public class CollectionsModel extends BaseModel implements ICollectionsContract.Model {
    @Override
    public void getCollections(Map map) {
        // The caller's map is serialized unchanged as the JSON body, so paging or filter keys are
        // whatever the presenter put in it. A POST to goodsFollowsUrl lists the goods, while
        // clearInvalidGoods sends a DELETE to this same address.
        EasyHttp.post(ApiUrl.goodsFollowsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse t) {
                        // The base subscriber's onNext runs before parsing, so whatever it does
                        // with the response still happens when the null check below then skips the
                        // presenter.
                        super.onNext(t);
                        FollowGoods data = new Gson().fromJson(t.getResponseJson(), FollowGoods.class);
                        // Gson returns null for a null response string, and in that case the
                        // presenter gets no callback at all.
                        if (mPresenter != null && data != null) {
                            ((CollectionsPresenter) mPresenter).getCollectionsResponse(data.getContext());
                        }
                    }
                });
    }

    @Override
    public void addGoodsToCart(String goodsInfoId, int goodsNum) {
        // Builds a body such as {"goodsInfoId":"g1","goodsNum":2}, with goodsNum boxed in the raw
        // map and written as a JSON number.
        Map map = new HashMap();
        map.put("goodsInfoId", goodsInfoId);
        map.put("goodsNum", goodsNum);
        EasyHttp.post(ApiUrl.changeSkuNumUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        // Only completion is signalled; the reply body is never read.
                        if (mPresenter != null) {
                            ((CollectionsPresenter) mPresenter).addGoodsToCartResponse();
                        }
                    }
                });
    }

    @Override
    public void hasInvalidGoods() {
        EasyHttp.get(ApiUrl.hasInvalidGoodsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        BooleanContext data = new Gson().fromJson(t.getResponseJson(), BooleanContext.class);
                        // The presenter receives just the boolean from isContext, not the whole
                        // parsed object.
                        if (mPresenter != null && data != null) {
                            ((CollectionsPresenter) mPresenter).hasInvalidGoodsResponse(data.isContext());
                        }
                    }
                });
    }

    @Override
    public void clearInvalidGoods() {
        // No body and no timestamp are set, so the DELETE to the list address carries only the
        // token header, unlike deleteGoods, which names ids.
        EasyHttp.delete(ApiUrl.goodsFollowsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (mPresenter != null) {
                            ((CollectionsPresenter) mPresenter).clearInvalidGoodsResponse();
                        }
                    }

                    // Errors end here, and the presenter hears only of success.
                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    @Override
    public void deleteGoods(List goodsInfoIds) {
        Map map = new HashMap();
        // The ids go in as one list, so ["a","b"] becomes {"goodsInfoIds":["a","b"]}. It is sent
        // to the singular goodsFollowUrl rather than the list address.
        map.put("goodsInfoIds", goodsInfoIds);
        EasyHttp.delete(ApiUrl.goodsFollowUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (mPresenter != null) {
                            ((CollectionsPresenter) mPresenter).deleteGoodsResponse();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    @Override
    public void cartGoodsCount() {
        // Its subscriber is built with null rather than mStateLayout, unlike every other
        // subscriber in this class, so no state layout is handed to this count request.
        EasyHttp.get(ApiUrl.countGoodsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse t) {
                        super.onNext(t);
                        CartCount data = new Gson().fromJson(t.getResponseJson(), CartCount.class);
                        if (mPresenter != null && data != null) {
                            ((CollectionsPresenter) mPresenter).cartGoodsCountResponse(data.getContext());
                        }
                    }
                });
    }
}
