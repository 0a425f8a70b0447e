/*
 * Sends authenticated requests for unread-message state, customer details, three filtered order
 * lists, recommended goods and a level check, plus one cart update. Each public method builds a
 * single EasyHttp request, and the reply is handled in an anonymous LoaddingSubscriber. Its onNext
 * parses the raw JSON with Gson into a bean and forwards one part of it to the matching
 * MePresenter callback. The methods write no field of their own and read only the inherited
 * mPresenter and mStateLayout. Nothing here chains one request after another, so callers may
 * invoke them in any order.
 */
package com.priretia.user.model;

import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.OrderListData;
import com.priretia.base.bean.RecommendData;
import com.priretia.base.bean.StringContext;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.model.HttpParams;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IMeContract;
import com.priretia.user.presenter.MePresenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Network-backed model for the "me" screen. Every request sends the stored bearer token from the
 * "pelsania" preferences as the Authorization header and asks for a timestamp. Replies are handed
 * to the presenter by casting mPresenter to MePresenter, so this model only works when attached to
 * that presenter.
 */
public class MeModel extends BaseModel implements IMeContract.Model {

    /**
     * Posts the Gson JSON of a newly built, unfilled HttpParams as the body. The reply is read as
     * a StringContext.
     */
    @Override
    public void hasUnreadMsg() {
        EasyHttp.post(ApiUrl.messageHasUnReadUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(new HttpParams()))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // In every handler in this file, super.onNext runs before parsing.
                        // Whatever the base subscriber does with a reply therefore happens even
                        // when a guard below drops that reply.
                        super.onNext(baseResponse);
                        // getResponseJson holds the body text. Once entity is known to be
                        // non-null, its context value is passed on without a further check, so a
                        // null context reaches hasUnreadMsgResponse as null.
                        StringContext entity = new Gson().fromJson(baseResponse.getResponseJson(), StringContext.class);
                        if (mPresenter == null || entity == null) {
                            return;
                        }
                        ((MePresenter) mPresenter).hasUnreadMsgResponse(entity.getContext());
                    }
                });
    }

    /**
     * GET with no body. The whole context of the CustomerInfo reply is forwarded, and a missing
     * context is passed on as null. levelCheck, further down, reads only one flag from the same
     * bean type and does check the context.
     */
    @Override
    public void customerInfo() {
        EasyHttp.get(ApiUrl.customerCenterUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        CustomerInfo entity = new Gson().fromJson(baseResponse.getResponseJson(), CustomerInfo.class);
                        // As in the other handlers here, entity is checked. An empty response
                        // body makes Gson return null, and that case ends here without a
                        // callback.
                        if (mPresenter == null || entity == null) {
                            return;
                        }
                        ((MePresenter) mPresenter).customerInfoResponse(entity.getContext());
                    }
                });
    }

    @Override
    public void notPayOrder() {
        // Body for the first page of orders filtered by flowState AUDIT and payState NOT_PAID. The
        // raw map is serialised by Gson as given, so the integers go out as the JSON numbers 0 and
        // 10.
        Map map = new HashMap();
        map.put("pageNum", 0);
        map.put("pageSize", 10);
        map.put("flowState","AUDIT");
        map.put("payState","NOT_PAID");
        EasyHttp.post(ApiUrl.orderListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        OrderListData entity = new Gson().fromJson(baseResponse.getResponseJson(), OrderListData.class);
                        // Three separate stops: a detached presenter, a body that parses to null,
                        // or a reply without context. In each case the presenter is simply not
                        // called.
                        if (mPresenter == null || entity == null || entity.getContext() == null) {
                            return;
                        }
                        ((MePresenter) mPresenter).notPayOrderResponse(entity.getContext().getTotalElements());
                    }
                });
    }

    @Override
    public void deliveringOrder() {
        // Same query as notPayOrder except that the payState key is absent. The two request bodies
        // differ in that one entry only.
        Map map = new HashMap();
        map.put("pageNum", 0);
        map.put("pageSize", 10);
        map.put("flowState","AUDIT");
        EasyHttp.post(ApiUrl.orderListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        OrderListData entity = new Gson().fromJson(baseResponse.getResponseJson(), OrderListData.class);
                        if (mPresenter == null || entity == null || entity.getContext() == null) {
                            return;
                        }
                        ((MePresenter) mPresenter).deliveringOrderResponse(entity.getContext().getTotalElements());
                    }
                });
    }

    @Override
    public void receivedOrder() {
        Map map = new HashMap();
        map.put("pageNum", 0);
        map.put("pageSize", 10);
        // Asks for orders in flowState DELIVERED with no pay filter. As with the other two
        // counters, only totalElements of the reply reaches the presenter.
        map.put("flowState","DELIVERED");
        EasyHttp.post(ApiUrl.orderListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        OrderListData entity = new Gson().fromJson(baseResponse.getResponseJson(), OrderListData.class);
                        if (mPresenter == null || entity == null || entity.getContext() == null) {
                            return;
                        }
                        ((MePresenter) mPresenter).receivedOrderResponse(entity.getContext().getTotalElements());
                    }
                });
    }

    /**
     * The caller's map is sent as the JSON body unchanged, so paging and filters are set by the
     * caller. A null map is serialised by Gson as the JSON literal null.
     */
    @Override
    public void recommendGoods(Map params) {
        EasyHttp.post(ApiUrl.recommendMineUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        RecommendData entity = new Gson().fromJson(baseResponse.getResponseJson(), RecommendData.class);
                        if (mPresenter == null || entity == null || entity.getContext() == null) {
                            return;
                        }
                        ((MePresenter) mPresenter).recommendGoodsResponse(entity.getContext().getGoodsRecommendVOPage());
                    }
                });
    }

    /**
     * Posts goodsInfoId and goodsNum to changeSkuNumUrl. This is the only method in the class that
     * hands mStateLayout to the subscriber; every other one passes null.
     */
    @Override
    public void addGoodsToCart(String goodsInfoId, int goodsNum) {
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
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply body is not parsed. Any reply that reaches onNext while a
                        // presenter is attached triggers addGoodsToCartResponse, which carries no
                        // data.
                        if (mPresenter == null) {
                            return;
                        }
                        ((MePresenter) mPresenter).addGoodsToCartResponse();
                    }
                });
    }

    /**
     * GET whose reply is mapped onto CustomerInfo, the same bean that customerInfo uses. Only the
     * boolean from isMinLevelFlag is forwarded, after the context has been checked for null.
     */
    @Override
    public void levelCheck() {
        EasyHttp.get(ApiUrl.levelCheckUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        CustomerInfo entity = new Gson().fromJson(baseResponse.getResponseJson(), CustomerInfo.class);
                        if (mPresenter == null || entity == null || entity.getContext() == null) {
                            return;
                        }
                        ((MePresenter) mPresenter).levelCheckResponse(entity.getContext().isMinLevelFlag());
                    }
                });
    }
}
