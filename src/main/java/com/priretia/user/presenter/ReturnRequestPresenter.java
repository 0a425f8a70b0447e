/*
 * Backs the after-sales request screen. It loads the order to return and the lists of return
 * reasons and return ways, uploads image files, submits either a refund or a return request, and
 * runs a transfer lookup. Each request goes to ReturnRequestModel with its argument unchanged.
 * Each answer reaches ReturnRequestActivity through the matching Response method.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.Order;
import com.priretia.base.bean.Return;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.ReturnRequestActivity;
import com.priretia.user.contract.IReturnRequestContract;
import com.priretia.user.model.ReturnRequestModel;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 申请售后界面P层
 */
public class ReturnRequestPresenter extends BasePresenterImpl implements IReturnRequestContract.Presenter {

    @Override
    public IModel createModel() {
        return new ReturnRequestModel();
    }

    //退货订单详情接口
    @Override
    public void returnTrade(String orderId) {
        ((ReturnRequestModel) this.mIModel).returnTrade(orderId);
    }

    @Override
    public void returnTradeResponse(Order response) {
        ((ReturnRequestActivity)this.mIView).returnTradeResponse(response);
    }



    //退货（退款）原因接口
    @Override
    public void returnReasons() {
        ((ReturnRequestModel) this.mIModel).returnReasons();
    }

    /**
     * Reasons and ways both arrive as a raw List of Map, so their entry keys are defined by the
     * model, not by a typed bean.
     */
    @Override
    public void returnReasonsResponse(List<Map> list) {
        ((ReturnRequestActivity)this.mIView).returnReasonsResponse(list);
    }



    //退货方式接口
    @Override
    public void returnWays() {
        ((ReturnRequestModel) this.mIModel).returnWays();
    }

    @Override
    public void returnWaysResponse(List<Map> list) {
        ((ReturnRequestActivity)this.mIView).returnWaysResponse(list);
    }



    //上传图片接口
    @Override
    public void uploadImage(File file) {
        ((ReturnRequestModel) this.mIModel).uploadImage(file);
    }

    /**
     * Each call uploads a single File and yields a String key, so several images need one
     * uploadImage call apiece.
     */
    @Override
    public void uploadImageResponse(String key) {
        ((ReturnRequestActivity) this.mIView).uploadImageResponse(key);
    }





    //直接退款接口
    @Override
    public void addRefund(Map map) {
        ((ReturnRequestModel) this.mIModel).addRefund(map);
    }

    /**
     * addRefund and returnGoods both take a raw map and answer with a String id, named refundId
     * and returnId respectively.
     */
    @Override
    public void addRefundResponse(String refundId) {
        ((ReturnRequestActivity) this.mIView).addRefundResponse(refundId);
    }




    //创建退货申请接口
    @Override
    public void returnGoods(Map map) {
        ((ReturnRequestModel) this.mIModel).returnGoods(map);
    }

    @Override
    public void returnGoodsResponse(String returnId) {
        ((ReturnRequestActivity) this.mIView).returnGoodsResponse(returnId);
    }




    //退货单进行退款接口
    @Override
    public void returnFindTransfer() {
        ((ReturnRequestModel) this.mIModel).returnFindTransfer();
    }

    /**
     * returnFindTransfer takes no argument and yields a Return, which is passed to the activity
     * unchanged.
     */
    @Override
    public void returnFindTransferResponse(Return retrun) {
        ((ReturnRequestActivity)this.mIView).returnFindTransferResponse(retrun);
    }

}
