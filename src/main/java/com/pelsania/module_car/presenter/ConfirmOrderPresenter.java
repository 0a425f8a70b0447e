/*
 * Relays order-confirmation requests to a ConfirmOrderModel and carries each result back to
 * ConfirmOrderActivity. The requests form ten request/response pairs, covering address, goods,
 * payment status, points, customer, invoice, freight, submission and payment steps. The presenter
 * holds no state of its own. Each method casts the base class's mIModel or mIView, so those must
 * be a ConfirmOrderModel and a ConfirmOrderActivity.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.activity.ConfirmOrderActivity;
import com.pelsania.module_car.contract.IConfirmOrderContract;
import com.pelsania.module_car.model.ConfirmOrderModel;
import com.priretia.base.bean.Address;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.DeliveryPrice;
import com.priretia.base.bean.OrderSuccess;
import com.priretia.base.bean.PointsConfig;
import com.priretia.base.bean.SupportInvoice;
import com.priretia.base.bean.TradeData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.List;
import java.util.Map;

public class ConfirmOrderPresenter extends BasePresenterImpl implements IConfirmOrderContract.Presenter {
    @Override
    public IModel createModel() {
        // This must stay a ConfirmOrderModel, because every request method below casts mIModel to
        // that type and would otherwise throw ClassCastException.
        return new ConfirmOrderModel();
    }

    @Override
    public void defaultAddress() {
        ((ConfirmOrderModel) mIModel).defaultAddress();
    }

    @Override
    public void defaultAddressResponse(Address data) {
        ((ConfirmOrderActivity) mIView).defaultAddressResponse(data);
    }

    @Override
    public void willBuyGoodsList() {
        ((ConfirmOrderModel) mIModel).willBuyGoodsList();
    }

    /**
     * This and purchaseInfoResponse both carry TradeData but reach different activity methods, so
     * the view can tell which request produced the data.
     */
    @Override
    public void willBuyGoodsListResponse(TradeData data) {
        ((ConfirmOrderActivity) mIView).willBuyGoodsListResponse(data);
    }

    @Override
    public void onlinePayStatus() {
        ((ConfirmOrderModel) mIModel).onlinePayStatus();
    }

    @Override
    public void onlinePayStatusResponse(Boolean data) {
        ((ConfirmOrderActivity) mIView).onlinePayStatusResponse(data);
    }

    @Override
    public void pointsConfig() {
        ((ConfirmOrderModel) mIModel).pointsConfig();
    }

    @Override
    public void pointsConfigResponse(PointsConfig data) {
        ((ConfirmOrderActivity) mIView).pointsConfigResponse(data);
    }

    @Override
    public void customerInfo() {
        ((ConfirmOrderModel) mIModel).customerInfo();
    }

    @Override
    public void customerInfoResponse(CustomerInfo data) {
        ((ConfirmOrderActivity) mIView).customerInfoResponse(data);
    }

    /**
     * storeIds is a raw List, so no element type is checked here and the same list object goes to
     * the model.
     */
    @Override
    public void storesInvoiceSwitch(List storeIds) {
        ((ConfirmOrderModel) mIModel).storesInvoiceSwitch(storeIds);
    }

    @Override
    public void storesInvoiceSwitchResponse(List<SupportInvoice> data) {
        ((ConfirmOrderActivity) mIView).storesInvoiceSwitchResponse(data);
    }

    @Override
    public void getFreight(List data) {
        ((ConfirmOrderModel) mIModel).getFreight(data);
    }

    @Override
    public void getFreightResponse(List<DeliveryPrice> data) {
        ((ConfirmOrderActivity) mIView).getFreightResponse(data);
    }

    /**
     * The raw Map is passed on as it is, so the caller alone decides which keys the submission
     * carries.
     */
    @Override
    public void submitOrder(Map map) {
        ((ConfirmOrderModel) mIModel).submitOrder(map);
    }

    @Override
    public void submitOrderResponse(OrderSuccess data) {
        ((ConfirmOrderActivity) mIView).submitOrderResponse(data);
    }

    @Override
    public void purchaseInfo(String orderNo) {
        ((ConfirmOrderModel) mIModel).purchaseInfo(orderNo);
    }

    @Override
    public void purchaseInfoResponse(TradeData data) {
        ((ConfirmOrderActivity) mIView).purchaseInfoResponse(data);
    }

    @Override
    public void defaultPay(String url) {
        ((ConfirmOrderModel) mIModel).defaultPay(url);
    }

    /**
     * This is only a completion signal; no result object reaches the activity.
     */
    @Override
    public void defaultPayResponse() {
        ((ConfirmOrderActivity) mIView).defaultPayResponse();
    }
}
