/*
 * Loads and sends the data behind a goods detail screen: SPU info, flash-sale status, brand,
 * favourite status, store, coupons, gifts and base settings, plus add-to-cart and follow/unfollow
 * actions. Each method builds an EasyHttp request that carries the saved Bearer_token value as the
 * Authorization header. Each response is read as a BaseResponse, its raw JSON is parsed again with
 * Gson into a typed bean, and the bean's context goes to a matching method on mPresenter, cast to
 * GoodsDetailPresenter. The requests are asynchronous and independent of each other, so no call
 * order is required, and results arrive later in the subscriber callbacks. Requests built with
 * mStateLayout tie their progress to the screen's state layout, while those built with null run
 * without it.
 */
package com.pelsania.module_goods.model;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.pelsania.module_goods.contract.IGoodsDetailContract;
import com.pelsania.module_goods.presenter.GoodsDetailPresenter;
import com.priretia.base.bean.BaseConfig;
import com.priretia.base.bean.Brand;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.bean.FlashSaleGood;
import com.priretia.base.bean.FlashSaleGoods;
import com.priretia.base.bean.FollowGoods;
import com.priretia.base.bean.FullGiftDetail;
import com.priretia.base.bean.FullGiftLevel;
import com.priretia.base.bean.GiftGoodsSection;
import com.priretia.base.bean.GiftListData;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.bean.Store;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.eventbus.EventCode;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.request.PostRequest;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every response handler casts mPresenter to GoodsDetailPresenter, so the presenter attached to
 * this model must be of that type whenever a response arrives.
 */
public class GoodsDetailModel extends BaseModel implements IGoodsDetailContract.Model {

    @Override
    public void goodsSpuInfo(String goodsSpuId) {
        // The SPU id is appended directly to the base URL, with no separator added here.
        EasyHttp.get(ApiUrl.spuUrl + goodsSpuId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The base subscriber's own handling runs first, before the typed bean is
                        // read from the raw JSON.
                        super.onNext(baseResponse);
                        Gson gson = new Gson();
                        GoodsSpuData data = gson.fromJson(baseResponse.getResponseJson(), GoodsSpuData.class);
                        // Only a non-null context is forwarded; a response without one leaves the
                        // presenter untouched.
                        if(mPresenter != null && data.getContext() != null) {
                            ((GoodsDetailPresenter)mPresenter).goodsSpuInfoResponse(data.getContext());
                        }
                    }
                });
    }

    /**
     * Posts the JSON object {goodsInfoId, goodsNum} to the change-SKU-number endpoint; because the
     * map holds Objects, Gson writes goodsNum as a JSON number, e.g.
     * {"goodsInfoId":"s1","goodsNum":2}.
     */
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
                        // On success the user gets a toast and a CARTREFRESH event is broadcast so
                        // cart listeners can refresh; the presenter is not called for this
                        // request.
                        ToastUtils.showShort("加入购物车成功");
                        EventBusUtil.sendEvent(new Event(EventCode.CARTREFRESH));
                    }
                });
    }

    @Override
    public void seckillGoods(String goodsInfoId) {
        // The URL is the flash-sale base, then the goods info id, then the in-progress suffix, all
        // joined without separators.
        EasyHttp.get(ApiUrl.flashsalebaseUrl + goodsInfoId + ApiUrl.isInProgressUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Gson gson = new Gson();
                        FlashSaleGoods data = gson.fromJson(baseResponse.getResponseJson(), FlashSaleGoods.class);
                        if(mPresenter != null && data != null && data.getContext() != null) {
                            // The one server time in the response is copied onto every flash-sale
                            // item, so each item carries it on its own; e.g. three items all get
                            // the same serverTime string.
                            String serverTime = data.getContext().getServerTime();
                            List<FlashSaleGood> flashSaleGoods = data.getContext().getFlashSaleGoodsVOS();
                            // A null list skips the presenter call entirely, while an empty list
                            // is still forwarded.
                            if(flashSaleGoods != null) {
                                for(FlashSaleGood good : flashSaleGoods) {
                                    good.setServerTime(serverTime);
                                }
                                ((GoodsDetailPresenter)mPresenter).seckillGoodsResponse(flashSaleGoods);
                            }
                        }
                    }
                });
    }


    @Override
    public void goodsBrand(String brandId) {

        // When StringUtils.isEmpty reports the brand id as empty, no request is made and the
        // presenter gets no brand callback.
        if(StringUtils.isEmpty(brandId)) {
            return;
        }
        EasyHttp.get(ApiUrl.goodsBrandUrl + brandId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Gson gson = new Gson();
                        Brand data = gson.fromJson(baseResponse.getResponseJson(), Brand.class);
                        // The bean and its context are both checked, so only a populated brand
                        // context reaches the presenter.
                        if(mPresenter != null && data != null && data.getContext() != null) {
                            ((GoodsDetailPresenter)mPresenter).goodsBrandResponse(data.getContext());
                        }
                    }
                });
    }

    @Override
    public void goodsIsCollect(String goodsInfoId) {
        // Asks the follows-list endpoint whether this goods info id is among the user's followed
        // goods, using the body {goodsInfoId}.
        Map<String, String> map = new HashMap<String, String>();
        map.put("goodsInfoId", goodsInfoId);
        EasyHttp.post(ApiUrl.goodsFollowsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Gson gson = new Gson();
                        FollowGoods data = gson.fromJson(baseResponse.getResponseJson(), FollowGoods.class);
                        // Each level of the nested response, down to goodsInfos, must be present,
                        // or no answer is sent to the presenter.
                        if(mPresenter != null && data != null && data.getContext() != null && data.getContext().getGoodsInfos() != null) {
                            // The goods counts as collected when the returned page has at least
                            // one element: numberOfElements 1 gives true, 0 gives false.
                            FollowGoods.FollowGoodsInfos goodsInfos = data.getContext().getGoodsInfos();
                            ((GoodsDetailPresenter)mPresenter).goodsIsCollectResponse(goodsInfos.getNumberOfElements() > 0);
                        }
                    }
                });
    }

    @Override
    public void collectGoods(String goodsInfoId) {
        // Posts {goodsInfoId} to the follow endpoint; nothing beyond the base subscriber runs on
        // success, so the presenter is not told of the change.
        Map<String, String> map = new HashMap<String, String>();
        map.put("goodsInfoId", goodsInfoId);
        EasyHttp.post(ApiUrl.goodsFollowUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                    }
                });
    }

    @Override
    public void removeCollected(String goodsInfoId) {
        // The id is wrapped in a one-element list, giving the body {"goodsInfoIds":["id"]}, sent
        // with DELETE to the same follow endpoint that collectGoods posts to.
        Map<String, Object> map = new HashMap<String, Object>();
        List<String> list = new ArrayList<>();
        list.add(goodsInfoId);
        map.put("goodsInfoIds", list);
        // This request uses a SimpleCallBack with no timestamp flag and no state layout, and
        // neither callback calls the presenter.
        EasyHttp.delete(ApiUrl.goodsFollowUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {

                    }
                });
    }

    @Override
    public void storeInfo(long storeId) {
        // The map holds a Long, so Gson writes storeId as a JSON number, e.g. {"storeId":42}.
        Map<String, Long> map = new HashMap<String, Long>();
        map.put("storeId", storeId);
        EasyHttp.post(ApiUrl.storeInfoUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Gson gson = new Gson();
                        Store data = gson.fromJson(baseResponse.getResponseJson(), Store.class);
                        // Only the bean is checked here, so a null context is passed on to the
                        // presenter as is.
                        if(mPresenter != null && data != null) {
                            ((GoodsDetailPresenter)mPresenter).storeInfoResponse(data.getContext());
                        }
                    }
                });
    }

    @Override
    public void getCouponsByIds(List<String> ids) {
        // The id list itself is the request body, serialized as a bare JSON array such as
        // ["a","b"].
        EasyHttp.post(ApiUrl.fetchCouponForGoodsListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(ids))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Gson gson = new Gson();
                        CouponViews data = gson.fromJson(baseResponse.getResponseJson(), CouponViews.class);
                        if(mPresenter != null && data != null && data.getContext() != null) {
                            ((GoodsDetailPresenter)mPresenter).getCouponsByIdsResponse(data.getContext().getCouponViews(), data.getContext().getStoreMap());
                        }
                    }
                });
    }

    @Override
    public void getCouponsById(String id) {
        // The single-id variant uses GET with the id in the URL, but it reports through the same
        // presenter method as the list variant.
        EasyHttp.get(ApiUrl.fetchCouponForGoodsUrl  + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Gson gson = new Gson();
                        CouponViews data = gson.fromJson(baseResponse.getResponseJson(), CouponViews.class);
                        // Both coupon requests pass the coupon views and the store map separately
                        // to getCouponsByIdsResponse.
                        if(mPresenter != null && data != null && data.getContext() != null) {
                            ((GoodsDetailPresenter)mPresenter).getCouponsByIdsResponse(data.getContext().getCouponViews(), data.getContext().getStoreMap());
                        }
                    }
                });
    }

    @Override
    public void receiveCoupon(CouponViews.Coupon coupon) {
        // The request body takes the coupon id and activity id from the coupon being claimed.
        Map<String, String> map = new HashMap<String, String>();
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
                        // The same coupon object, captured by the callback, is handed back so the
                        // presenter knows which coupon was claimed.
                        if(mPresenter != null) {
                            ((GoodsDetailPresenter)mPresenter).receiveCouponResponse(coupon);
                        }
                    }
                });
    }

    @Override
    public void getGifts(String goodsId) {
        EasyHttp.get(ApiUrl.giftUrl + goodsId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Gson gson = new Gson();
                        GiftListData data = gson.fromJson(baseResponse.getResponseJson(), GiftListData.class);
                        // The parsed context, itself a GiftListData, is turned into list sections
                        // before it reaches the presenter.
                        if(mPresenter != null && data != null) {
                            getGiftGoods(data.getContext());
                        }
                    }
                });
    }

    @Override
    public void baseConfig() {
        EasyHttp.get(ApiUrl.baseConfigUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Gson gson = new Gson();
                        BaseConfig data = gson.fromJson(baseResponse.getResponseJson(), BaseConfig.class);
                        // The context is forwarded without checking the bean or its context for
                        // null.
                        if(mPresenter != null) {
                            ((GoodsDetailPresenter)mPresenter).baseConfigResponse(data.getContext());
                        }
                    }
                });
    }

    /**
     * Flattens the gift levels into one section list: a header for each level followed by one item
     * for each of its gift details. For example, levels with 2 and 1 details give 5 sections:
     * header, item, item, header, item. Null data still sends an empty list to the presenter.
     */
    private void getGiftGoods(GiftListData data) {
        List<GiftGoodsSection> sections = new ArrayList<>();
        if(data != null) {

            List<GoodsInfo> goodsInfos = data.getGiftList();

            for (FullGiftLevel giftLevel : data.getLevelList()) {
                // Levels with a positive full count get sub type 5, and all others, zero or below,
                // get sub type 4.
                if(giftLevel.getFullCount() > 0) {
                    giftLevel.setSubType(5);
                } else {
                    giftLevel.setSubType(4);
                }
                // The header section is built with the flag true, an empty string and the level
                // itself.
                sections.add(new GiftGoodsSection(true, "", giftLevel));
                for(FullGiftDetail giftDetail : giftLevel.getFullGiftDetailList()) {
                    FullGiftDetail detail = getFullGiftDetailInfo(giftDetail, goodsInfos);
                    // Each detail is linked back to its level, so an item row can reach the level
                    // it belongs to.
                    detail.setFullGiftLevel(giftLevel);
                    sections.add(new GiftGoodsSection(detail));
                }
            }
        }
        ((GoodsDetailPresenter)mPresenter).getGiftsResponse(sections);
    }

    /**
     * Scans the whole goods list and attaches the GoodsInfo whose goodsInfoId equals the detail's
     * productId. The same detail object is changed and returned; if several match, the last one
     * wins, and if none match, its goods info is left as it was.
     */
    private FullGiftDetail getFullGiftDetailInfo(FullGiftDetail detail, List<GoodsInfo> goodsInfos) {

        for (GoodsInfo goodsInfo : goodsInfos) {

            if(detail.getProductId().equals(goodsInfo.getGoodsInfoId())) {
                detail.setGoodsInfo(goodsInfo);
            }
        }

        return detail;

    }

}
