/*
 * Backs the "Me" tab. MeFragment asks through this presenter for unread-message status, customer
 * info, counts of orders in three states and recommended goods, and it can add a SKU to the cart
 * and run a qualification check. Each request is forwarded to MeModel with its arguments
 * unchanged. Each result comes back through the matching Response method to MeFragment. The
 * requests are independent, and the class holds no state of its own that would order them.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.RecommendData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.contract.IMeContract;
import com.priretia.user.fragment.MeFragment;
import com.priretia.user.model.MeModel;

import java.util.Map;

/**
 * “我”主界面的P层
 */
public class MePresenter extends BasePresenterImpl implements IMeContract.Presenter {

    @Override
    public IModel createModel() {
        return new MeModel();
    }

    //是否有未读消息接口
    @Override
    public void hasUnreadMsg() {
        ((MeModel) this.mIModel).hasUnreadMsg();
    }

    /**
     * The result arrives as a raw String and is not parsed here; interpreting it is left to
     * MeFragment.
     */
    @Override
    public void hasUnreadMsgResponse(String result) {
        ((MeFragment) this.mIView).hasUnreadMsgResponse(result);
    }



    //获取用户基本信息接口
    @Override
    public void customerInfo() {
        ((MeModel) this.mIModel).customerInfo();
    }

    @Override
    public void customerInfoResponse(CustomerInfo info) {
        ((MeFragment) this.mIView).customerInfoResponse(info);
    }



    //待付款订单数量接口
    @Override
    public void notPayOrder() {
        ((MeModel) this.mIModel).notPayOrder();
    }

    /**
     * notPayOrder, deliveringOrder and receivedOrder each report a plain int count through their
     * own Response method, so the fragment receives each figure separately.
     */
    @Override
    public void notPayOrderResponse(int count) {
        ((MeFragment) this.mIView).notPayOrderResponse(count);
    }



    //配送中订单数量接口
    @Override
    public void deliveringOrder() {
        ((MeModel) this.mIModel).deliveringOrder();
    }

    @Override
    public void deliveringOrderResponse(int count) {
        ((MeFragment) this.mIView).deliveringOrderResponse(count);
    }



    //待收货订单数量接口
    @Override
    public void receivedOrder() {
        ((MeModel) this.mIModel).receivedOrder();
    }

    @Override
    public void receivedOrderResponse(int count) {
        ((MeFragment) this.mIView).receivedOrderResponse(count);
    }




    //获取推荐商品列表接口
    @Override
    public void recommendGoods(Map map) {
        ((MeModel) this.mIModel).recommendGoods(map);
    }

    @Override
    public void recommendGoodsResponse(RecommendData recommendData) {
        ((MeFragment) this.mIView).recommendGoodsResponse(recommendData);
    }




    //添加商品到购物车接口
    @Override
    public void addGoodsToCart(String sku, int qty) {
        ((MeModel) this.mIModel).addGoodsToCart(sku,qty);
    }

    /**
     * Carries no data: the fragment learns only that the add finished, not the new cart contents.
     */
    @Override
    public void addGoodsToCartResponse() {
        ((MeFragment) this.mIView).addGoodsToCartResponse();
    }



    //检测客户资质是否通过接口
    @Override
    public void levelCheck() {
        ((MeModel) this.mIModel).levelCheck();
    }

    @Override
    public void levelCheckResponse(boolean response) {
        ((MeFragment) this.mIView).levelCheckResponse(response);
    }

}
