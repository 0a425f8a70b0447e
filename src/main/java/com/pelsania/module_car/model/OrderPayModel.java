/*
 * Fetches the data an order-payment flow needs: the trade summary for an order, the list of
 * payment methods, and payment results for WeChat or Alipay. Each method fires one authenticated
 * HTTP request, parses the response JSON with Gson into a bean and passes that bean's context to
 * the matching callback on OrderPayPresenter. No state is kept between calls, and each result is
 * dropped if mPresenter is null when the response arrives.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.IOrderPayContract;
import com.pelsania.module_car.presenter.OrderPayPresenter;
import com.priretia.base.bean.PayStyleList;
import com.priretia.base.bean.Payment;
import com.priretia.base.bean.StringContext;
import com.priretia.base.bean.TradeShow;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OrderPayModel extends BaseModel implements IOrderPayContract.Model {
    /**
     * Body is {"tid": orderNum, "parentId": orderType}, each value passed through
     * StringUtils.getString before it is serialised.
     */
    @Override
    public void getTradeInfo(String orderNum, String orderType) {
        Map map = new HashMap();
        map.put("tid", StringUtils.getString(orderNum));
        map.put("parentId", StringUtils.getString(orderType));
        // Every request here sends the bearer token from the "pelsania" preferences as the
        // Authorization header and asks for a timestamp.
        EasyHttp.post(ApiUrl.tradeShowTotalUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Gson returns null for an empty response body, which the null check below
                        // covers; the TradeShow context itself is passed on unchecked.
                        TradeShow tradeShow = new Gson().fromJson(baseResponse.getResponseJson(), TradeShow.class);
                        if (mPresenter != null && tradeShow != null) {
                            ((OrderPayPresenter) mPresenter).getTradeInfoResponse(tradeShow.getContext());
                        }
                    }
                });
    }

    /**
     * Plain GET with no body or parameters; the response is parsed as PayStyleList.
     */
    @Override
    public void getPayStyle() {
        EasyHttp.get(ApiUrl.payItemsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        PayStyleList payStyleList = new Gson().fromJson(baseResponse.getResponseJson(), PayStyleList.class);
                        // Only the list context is checked, so the presenter is skipped when it is
                        // null.
                        if (mPresenter != null && payStyleList.getContext() != null) {
                            ((OrderPayPresenter) mPresenter).getPayStyleResponse(payStyleList.getContext());
                        }
                    }
                });
    }

    @Override
    public void getPayment() {
    }

    /**
     * Posts the caller's map as the JSON body and forwards the context of the parsed Payment bean.
     */
    @Override
    public void getWechatPayment(Map map) {
        EasyHttp.post(ApiUrl.wechatPayUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Payment payment = new Gson().fromJson(baseResponse.getResponseJson(), Payment.class);
                        if (mPresenter != null && payment != null) {
                            ((OrderPayPresenter) mPresenter).getWechatPaymentResponse(payment.getContext());
                        }
                    }
                });
    }

    /**
     * Same flow as the WeChat request, but the response is read as a StringContext and the
     * presenter gets its single string context.
     */
    @Override
    public void getAliPayment(Map map) {
        EasyHttp.post(ApiUrl.aliPayUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        StringContext stringContext = new Gson().fromJson(baseResponse.getResponseJson(), StringContext.class);
                        if (mPresenter != null && stringContext != null) {
                            ((OrderPayPresenter) mPresenter).getAliPaymentResponse(stringContext.getContext());
                        }
                    }
                });
    }
}
