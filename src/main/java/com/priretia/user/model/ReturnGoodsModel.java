/*
 * Serves the return goods screen. It loads the order to be returned and the returns already filed
 * against an order, and it posts a transfer request built from a caller-supplied map. Every result
 * goes to ReturnGoodsPresenter. The two lookups forward decoded contexts, while the transfer only
 * signals completion. Each request carries the bearer token read from preferences when the method
 * is called.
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
import com.priretia.user.contract.IReturnGoodsContract;
import com.priretia.user.presenter.ReturnGoodsPresenter;
import com.google.gson.Gson;

import java.util.Map;

public class ReturnGoodsModel extends BaseModel implements IReturnGoodsContract.Model {

    @Override
    public void returnTrade(String id) {
        // The id is concatenated onto the path, so an id of "9" requests returnTradeUrl followed
        // by 9.
        EasyHttp.get(ApiUrl.returnTradeUrl + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Order order = new Gson().fromJson(baseResponse.getResponseJson(), Order.class);
                        // The Order wrapper is checked, but its context is forwarded as is, even
                        // when null.
                        if(mPresenter != null && order != null) {
                            ((ReturnGoodsPresenter)mPresenter).returnTradeResponse(order.getContext());
                        }
                    }
                });
    }

    @Override
    public void orderReturnedList(String id) {
        // This lookup uses the same pattern as returnTrade, but decodes a ReturnList and hands its
        // context to orderReturnedListResponse.
        EasyHttp.get(ApiUrl.orderReturnedListUrl + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ReturnList list = new Gson().fromJson(baseResponse.getResponseJson(), ReturnList.class);
                        if(mPresenter != null && list != null) {
                            ((ReturnGoodsPresenter)mPresenter).orderReturnedListResponse(list.getContext());
                        }
                    }
                });
    }

    @Override
    public void returnTransfer(Map map) {
        // Gson turns the raw Map into JSON, so its entries fully decide the body. A map from "id"
        // to "5" is sent as {"id":"5"}.
        EasyHttp.post(ApiUrl.returnTransferUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // BaseBean is decoded only to confirm the reply parsed to something
                        // non-null; none of its fields reach the presenter.
                        BaseBean bean = new Gson().fromJson(baseResponse.getResponseJson(), BaseBean.class);
                        if(mPresenter != null && bean != null) {
                            ((ReturnGoodsPresenter)mPresenter).returnTransferResponse();
                        }
                    }
                });
    }
}
