/*
 * Drives the return-goods screen. returnTrade loads an Order by id, orderReturnedList loads that
 * order's Return list, and returnTransfer submits a raw map. Each call goes to ReturnGoodsModel,
 * and each result reaches ReturnGoodsActivity unchanged through its Response method.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.ReturnGoodsActivity;
import com.priretia.user.contract.IReturnGoodsContract;
import com.priretia.user.model.ReturnGoodsModel;

import java.util.List;
import java.util.Map;

/**
 * 我要退货界面P层
 */
public class ReturnGoodsPresenter extends BasePresenterImpl implements IReturnGoodsContract.Presenter {

    @Override
    public IModel createModel() {
        return new ReturnGoodsModel();
    }

    //申请退货接口
    @Override
    public void returnTrade(String orderId) {
        ((ReturnGoodsModel) this.mIModel).returnTrade(orderId);
    }

    @Override
    public void returnTradeResponse(Order order) {
        ((ReturnGoodsActivity) this.mIView).returnTradeResponse(order);
    }




    //订单退货记录接口
    @Override
    public void orderReturnedList(String orderId) {
        ((ReturnGoodsModel) this.mIModel).orderReturnedList(orderId);
    }

    /**
     * The list is forwarded as received, empty or null included.
     */
    @Override
    public void orderReturnedListResponse(List<Return> returnList) {
        ((ReturnGoodsActivity) this.mIView).orderReturnedListResponse(returnList);
    }



    //创建退货转协议接口
    @Override
    public void returnTransfer(Map map) {
        ((ReturnGoodsModel) this.mIModel).returnTransfer(map);
    }

    /**
     * The transfer reply carries no data, so no id of a created record reaches the activity from
     * here.
     */
    @Override
    public void returnTransferResponse() {
        ((ReturnGoodsActivity) this.mIView).returnTransferResponse();
    }

}
