/*
 * Performs the actions on a single order identified by tid: loading it, paying, cancelling,
 * loading it for a return, listing its returns and confirming receipt. Each request and its reply
 * handling match the like-named method of MyOrderModel; only the presenter cast differs, here to
 * OrderDetailsPresenter. Every subscriber receives mStateLayout, and the class keeps no state
 * between calls.
 */
package com.priretia.user.model;

import com.priretia.base.bean.BaseBean;
import com.priretia.base.bean.Order;
import com.priretia.base.bean.ReturnList;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.user.contract.IOrderDetailsContract;
import com.priretia.user.presenter.OrderDetailsPresenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsModel extends BaseModel implements IOrderDetailsContract.Model {

    @Override
    public void orderDetails(String tid) {
        // GET on tradeUrl with tid appended unencoded. The parsed Order's context, possibly null,
        // goes to orderDetailsResponse.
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
                            // This guard covers a detached presenter and a body that parses to
                            // null. In either case the reply is dropped and no callback is made.
                            return;
                        }
                        ((OrderDetailsPresenter) mPresenter).orderDetailsResponse(entity.getContext());
                    }
                });
    }

    @Override
    public void defaultPay(String tid) {
        // Pay request body with tid and an empty parentId. It is the only request in this class
        // that carries a JSON body.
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
                        // The BaseBean result serves only as a non-null check. defaultPayResponse
                        // gets no data, so any state the presenter needs after paying must come
                        // from a later orderDetails call.
                        BaseBean entity = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if (mPresenter == null || entity == null) {
                            return;
                        }
                        ((OrderDetailsPresenter) mPresenter).defaultPayResponse();
                    }
                });
    }

    @Override
    public void cancelOrder(String tid) {
        // Cancel uses GET with tid in the path, not a body. A null tid is appended as the text
        // null.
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
                        ((OrderDetailsPresenter) mPresenter).cancelOrderResponse();
                    }
                });
    }

    @Override
    public void returnTrade(String tid) {
        // Loads the trade through returnTradeUrl, reading the reply as the same Order bean that
        // orderDetails uses.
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
                        ((OrderDetailsPresenter) mPresenter).returnTradeResponse(entity.getContext());
                    }
                });

    }

    @Override
    public void orderReturnList(String tid) {
        // The list of returns for this tid is read as ReturnList, and its context is forwarded
        // without a null check.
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
                        ((OrderDetailsPresenter) mPresenter).orderReturnListResponse(entity.getContext());
                    }
                });
    }

    @Override
    public void confirmReceive(String tid) {
        // Confirms receipt with a GET. Any reply that parses to a non-null BaseBean leads to
        // confirmReceiveResponse with no data.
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
                        ((OrderDetailsPresenter) mPresenter).confirmReceiveResponse();
                    }
                });
    }
}
