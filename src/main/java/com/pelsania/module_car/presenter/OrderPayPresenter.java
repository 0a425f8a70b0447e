/*
 * Drives order payment through an OrderPayModel: a trade-info lookup, the list of pay styles, the
 * Wechat and Ali payment requests, and a plain payment call. Each has one Response method that
 * hands its result to OrderPayActivity. The Wechat result arrives as a Payment object while the
 * Ali result is a single String, so the view receives the two in different forms.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.activity.OrderPayActivity;
import com.pelsania.module_car.contract.IOrderPayContract;
import com.pelsania.module_car.model.OrderPayModel;
import com.priretia.base.bean.PayStyleList;
import com.priretia.base.bean.Payment;
import com.priretia.base.bean.TradeShow;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.List;
import java.util.Map;

public class OrderPayPresenter extends BasePresenterImpl implements IOrderPayContract.Presenter {
    @Override
    public IModel createModel() {
        return new OrderPayModel();
    }

    @Override
    public void getTradeInfo(String orderNo, String outTradeNo) {
        ((OrderPayModel) mIModel).getTradeInfo(orderNo, outTradeNo);
    }

    @Override
    public void getTradeInfoResponse(TradeShow data) {
        ((OrderPayActivity) mIView).getTradeInfoResponse(data);
    }

    @Override
    public void getPayStyle() {
        ((OrderPayModel) mIModel).getPayStyle();
    }

    @Override
    public void getPayStyleResponse(List<PayStyleList.PayStyle> data) {
        ((OrderPayActivity) mIView).getPayStyleResponse(data);
    }

    @Override
    public void getWechatPayment(Map map) {
        ((OrderPayModel) mIModel).getWechatPayment(map);
    }

    @Override
    public void getWechatPaymentResponse(Payment payment) {
        ((OrderPayActivity) mIView).getWechatPaymentResponse(payment);
    }

    @Override
    public void getAliPayment(Map map) {
        ((OrderPayModel) mIModel).getAliPayment(map);
    }

    @Override
    public void getAliPaymentResponse(String payInfo) {
        ((OrderPayActivity) mIView).getAliPaymentResponse(payInfo);
    }

    @Override
    public void getPayment() {
        ((OrderPayModel) mIModel).getPayment();
    }

    @Override
    public void getPaymentResponse() {
        ((OrderPayActivity) mIView).getPaymentResponse();
    }
}
