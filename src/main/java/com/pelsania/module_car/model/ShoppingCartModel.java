/*
 * Makes the shopping cart's server calls: building a purchase order from selected SKUs, changing
 * quantities, deleting, adding to favourites, coupons, per-item marketing, clearing invalid items,
 * confirming the trade and loading recommendations. Most methods build a small map, serialise it
 * with Gson as the JSON body, add the bearer token header and subscribe with a LoaddingSubscriber;
 * the two DELETE calls use SimpleCallBack instead. Each success path casts mPresenter to
 * ShoppingCartPresenter and calls its matching Response method, often passing back the caller's
 * own arguments rather than data from the response.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.IShoppingCartContract;
import com.pelsania.module_car.presenter.ShoppingCartPresenter;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.RecommendData;
import com.priretia.base.bean.ShoppingCart;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

public class ShoppingCartModel extends BaseModel implements IShoppingCartContract.Model {

    /**
     * Posts the chosen SKU ids as {"goodsInfoIds": [...]} and forwards the ShoppingCart context;
     * the subscriber gets null instead of mStateLayout.
     */
    @Override
    public void fetchPurchaseOrder(Set goodsInfoIds) {
        // Event 11110002 goes out on the event bus before the request is sent, so listeners
        // receive it even when the request later fails.
        EventBusUtil.sendEvent(new Event(11110002));
        Map map = new HashMap();
        map.put("goodsInfoIds", goodsInfoIds);
        EasyHttp.post(ApiUrl.fetchPurchaseOrderUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ShoppingCart shoppingCart = new Gson().fromJson(baseResponse.getResponseJson(), ShoppingCart.class);
                        if (mPresenter != null && shoppingCart != null) {
                            ((ShoppingCartPresenter) mPresenter).fetchPurchaseOrderResponse(shoppingCart.getContext());
                        }
                    }

                    // After the base handling, the server's error text is shown as a toast only
                    // when it is non-empty.
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        if (!StringUtils.isEmpty(e.getMessage())) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Body is {"goodsInfoId": id, "goodsNum": count, "verifyStock": false}, with stock
     * verification always turned off.
     */
    @Override
    public void changeGoodsNum(GoodsInfo goodsInfo, int count, boolean isPackUp) {
        Map map = new HashMap();
        map.put("goodsInfoId", goodsInfo.getGoodsInfoId());
        map.put("goodsNum", count);
        map.put("verifyStock", false);

        // POST when the flag is set, PUT otherwise
        Observable<BaseResponse> observable = null;
        // Both branches hit changeSkuNumUrl with the same headers and body; only the HTTP verb
        // differs.
        if (isPackUp) {
            observable = EasyHttp.post(ApiUrl.changeSkuNumUrl)
                    .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                    .upJson(new Gson().toJson(map))
                    .timeStamp(true)
                    .execute(BaseResponse.class);
        } else {
            observable = EasyHttp.put(ApiUrl.changeSkuNumUrl)
                    .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                    .upJson(new Gson().toJson(map))
                    .timeStamp(true)
                    .execute(BaseResponse.class);
        }

        // One subscriber serves both verbs; on success the presenter gets back the same goodsInfo,
        // count and isPackUp the caller passed, not values from the response.
        observable.subscribe(new LoaddingSubscriber<BaseResponse>(null) {
            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);
                if (mPresenter != null) ((ShoppingCartPresenter) mPresenter).changeGoodsNumResponse(goodsInfo,count,isPackUp);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Unlike the purchase-order handler, e is null-checked before its message is read
                // and shown.
                if (e != null && !StringUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Uses DELETE on changeSkuNumUrl with the ids in a JSON body and no timestamp, through
     * SimpleCallBack rather than a state-layout subscriber.
     */
    @Override
    public void deleteGoodInfoIds(Set goodsInfoIds) {
        Map map = new HashMap();
        map.put("goodsInfoIds", goodsInfoIds);
        EasyHttp.delete(ApiUrl.changeSkuNumUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (mPresenter != null) ((ShoppingCartPresenter) mPresenter).deleteGoodInfoIdsResponse();
                    }

                    // A failure is not passed on: the presenter hears nothing and no message is
                    // shown.
                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * PUT of {"goodsInfoIds": [...]} to the follow endpoint; success carries no response data to
     * the presenter.
     */
    @Override
    public void addGoodsToCollect(Set goodsInfoIds) {
        Map map = new HashMap();
        map.put("goodsInfoIds", goodsInfoIds);
        EasyHttp.put(ApiUrl.addToFollowUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null)
                            ((ShoppingCartPresenter) mPresenter).addGoodsToCollectResponse();
                    }
                });
    }

    /**
     * The list itself is the JSON body, giving an array rather than an object; the presenter gets
     * the coupon views and store map only when neither the bean nor its context is null.
     */
    @Override
    public void fetchCoupon(List checkoutGoods) {
        EasyHttp.post(ApiUrl.fetchCouponForGoodsListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(checkoutGoods))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        CouponViews couponViews = new Gson().fromJson(baseResponse.getResponseJson(), CouponViews.class);
                        if (mPresenter != null && couponViews != null && couponViews.getContext() != null) {
                            ((ShoppingCartPresenter) mPresenter).fetchCouponResponse(couponViews.getContext().getCouponViews(), couponViews.getContext().getStoreMap());
                        }
                    }
                });
    }

    /**
     * Body pairs the coupon's id as couponInfoId with its activity id; on success the same coupon
     * object is handed back, so the presenter can tell which one was received.
     */
    @Override
    public void receiveCoupon(CouponViews.Coupon coupon) {
        Map map = new HashMap();
        map.put("couponInfoId", coupon.getCouponId());
        map.put("couponActivityId", coupon.getActivityId());

        EasyHttp.post(ApiUrl.receiveCoupponUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null)
                            ((ShoppingCartPresenter) mPresenter).receiveCouponResponse(coupon);
                    }
                });
    }

    /**
     * Ids go in the path with skuId first: skuId "s1" and marketingId "m2" give goodsMarketingUrl
     * + "s1/m2", the reverse of the parameter order. The request has no body.
     */
    @Override
    public void setGoodsMarketing(String marketingId, String skuId) {
        EasyHttp.put(ApiUrl.goodsMarketingUrl + skuId + "/" + marketingId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null)
                            ((ShoppingCartPresenter) mPresenter).setGoodsMarketingResponse();
                    }
                });

    }

    /**
     * Switches the layout to "loading_state" before the request; both callbacks switch it back to
     * "CoreState", and only success notifies the presenter.
     */
    @Override
    public void clearInvalid() {
        // mStateLayout is used here without the null check the callbacks make, so it must be set
        // before this call.
        mStateLayout.showState("loading_state", true);
        // The body is an empty JSON object, {}, and no timestamp is requested.
        EasyHttp.delete(ApiUrl.clearLoseGoodsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(new HashMap()))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mStateLayout != null) mStateLayout.showState("CoreState");
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (mStateLayout != null) mStateLayout.showState("CoreState");
                        if (mPresenter != null)
                            ((ShoppingCartPresenter) mPresenter).clearInvalidResponse();
                    }
                });
    }

    /**
     * PUT of the caller's map; the presenter receives only the response code, not the body.
     */
    @Override
    public void submitOrder(Map map) {
        EasyHttp.put(ApiUrl.tradeConfirmUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null)
                            ((ShoppingCartPresenter) mPresenter).submitOrderResponse(baseResponse.getCode());
                    }
                });
    }

    /**
     * Posts the caller's map with a null state layout and forwards the recommendation page only
     * when both the bean and its context are present.
     */
    @Override
    public void recommendGoods(Map map) {
        EasyHttp.post(ApiUrl.recommendCartUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        RecommendData recommendData = new Gson().fromJson(baseResponse.getResponseJson(), RecommendData.class);
                        if (mPresenter != null && recommendData != null && recommendData.getContext() != null)
                            ((ShoppingCartPresenter) mPresenter).recommendGoodsResponse(recommendData.getContext().getGoodsRecommendVOPage());
                    }
                });
    }


}
