/*
 * Runs order operations: fetching a page of orders, paying, cancelling, loading details, loading a
 * trade for return, listing returns and confirming receipt. Each method sends one authenticated
 * request and gives mStateLayout to its LoaddingSubscriber. In onNext it parses the body with Gson
 * and calls the matching MyOrderPresenter method. Only orderList and defaultPay POST a JSON body;
 * the others are GETs that append tid directly to a base URL. No field of the class is written, so
 * the calls do not depend on one another.
 */
package com.priretia.user.model;

import com.priretia.base.bean.BaseBean;
import com.priretia.base.bean.Order;
import com.priretia.base.bean.OrderListData;
import com.priretia.base.bean.ReturnList;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IMyOrderContract;
import com.priretia.user.presenter.MyOrderPresenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MyOrderModel extends BaseModel implements IMyOrderContract.Model {

    @Override
    public void orderList(Map params) {
        EasyHttp.post(ApiUrl.orderListUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        OrderListData entity = new Gson().fromJson(baseResponse.getResponseJson(), OrderListData.class);
                        if (mPresenter == null || entity == null) {
                            return;
                        }
                        ((MyOrderPresenter) mPresenter).orderListResponse(entity.getContext());
                    }
                });
    }

    @Override
    public void defaultPay(String tid) {
        // The body always holds two keys: tid, and parentId set to an empty string.
        Map map = new HashMap();
        map.put("tid", tid);
        map.put("parentId", "");
        EasyHttp.post(ApiUrl.defaultPayUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // BaseBean is parsed only to confirm that the body yields an object. None
                        // of its fields are read, so any reply that parses to non-null leads to
                        // defaultPayResponse.
                        BaseBean entity = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (mPresenter == null || entity == null) {
                            return;
                        }
                        ((MyOrderPresenter) mPresenter).defaultPayResponse();
                    }
                });
    }

    @Override
    public void cancelOrder(String tid) {
        // tid is concatenated onto tradeCancelUrl as is, with no encoding. A null tid becomes the
        // four letters null at the end of the path.
        EasyHttp.get(ApiUrl.tradeCancelUrl + tid)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        BaseBean entity = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (mPresenter == null || entity == null) {
                            return;
                        }
                        ((MyOrderPresenter) mPresenter).cancelOrderResponse();
                    }
                });
    }

    @Override
    public void orderDetails(String tid) {
        // The Order context is forwarded even if null. returnTrade below reuses the same Order
        // bean against a different base URL.
        EasyHttp.get(ApiUrl.tradeUrl + tid)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Order entity = new Gson().fromJson(baseResponse.getResponseJson(), Order.class);
                        if (mPresenter == null || entity == null) {
                            return;
                        }
                        ((MyOrderPresenter) mPresenter).orderDetailsResponse(entity.getContext());
                    }
                });
    }

    @Override
    public void returnTrade(String tid) {
        // Fetches the trade through returnTradeUrl plus tid. The reply shape matches orderDetails,
        // but it is routed to returnTradeResponse so the presenter can tell the two apart.
        EasyHttp.get(ApiUrl.returnTradeUrl + tid)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Order entity = new Gson().fromJson(baseResponse.getResponseJson(), Order.class);
                        if (mPresenter == null || entity == null) {
                            return;
                        }
                        ((MyOrderPresenter) mPresenter).returnTradeResponse(entity.getContext());
                    }
                });

    }

    @Override
    public void orderReturnList(String tid) {
        // The ReturnList reply's context goes to orderReturnListResponse unchecked, so it may be
        // null.
        EasyHttp.get(ApiUrl.orderReturnListUrl + tid)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ReturnList entity = new Gson().fromJson(baseResponse.getResponseJson(), ReturnList.class);
                        if (mPresenter == null || entity == null) {
                            return;
                        }
                        ((MyOrderPresenter) mPresenter).orderReturnListResponse(entity.getContext());
                    }
                });
    }

    @Override
    public void confirmReceive(String tid) {
        // Receipt is confirmed by a plain GET with tid in the path. As with cancelOrder, success
        // means any reply that parses to a non-null BaseBean while a presenter is attached.
        EasyHttp.get(ApiUrl.confirmReceiveUrl + tid)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        BaseBean entity = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (mPresenter == null || entity == null) {
                            return;
                        }
                        ((MyOrderPresenter) mPresenter).confirmReceiveResponse();
                    }
                });
    }
}
