/*
 * Relays goods-listing, add-to-cart, marketing-lookup and marketing-calculation requests to a
 * FullReductionModel and passes their results to FullReductionActivity. Those four requests each
 * have a Response counterpart here. setGoodsMarketing and getCouponGoods have none, so this class
 * delivers no result for them. State lives only in the base class's mIModel and mIView, which
 * every method casts.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.activity.FullReductionActivity;
import com.pelsania.module_car.contract.IFullReductionContract;
import com.pelsania.module_car.model.FullReductionModel;
import com.priretia.base.bean.CalcMarketing;
import com.priretia.base.bean.CouponInfo;
import com.priretia.base.bean.FullReductionData;
import com.priretia.base.bean.Marketing;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.Map;

public class FullReductionPresenter extends BasePresenterImpl implements IFullReductionContract.Presenter {
    @Override
    public IModel createModel() {
        return new FullReductionModel();
    }

    @Override
    public void getGoods(Map map) {
        ((FullReductionModel)mIModel).getGoods(map);
    }

    @Override
    public void getGoodsResponse(FullReductionData data, CouponInfo couponInfo) {
        ((FullReductionActivity)mIView).getGoodsResponse(data,couponInfo);
    }

    @Override
    public void addGoodsToCart(String goodsId, int goodsNum) {
        ((FullReductionModel)mIModel).addGoodsToCart(goodsId, goodsNum);
    }

    @Override
    public void addGoodsToCartResponse(Boolean data, String msg) {
        ((FullReductionActivity)mIView).addGoodsToCartResponse(data, msg);
    }

    @Override
    public void getMarketingById(String marketingId) {
        ((FullReductionModel)mIModel).getMarketingById(marketingId);
    }

    @Override
    public void getMarketingByIdReponse(Marketing data) {
        ((FullReductionActivity)mIView).getMarketingByIdReponse(data);
    }

    @Override
    public void calcMarketing(String marketingId) {
        ((FullReductionModel)mIModel).calcMarketing(marketingId);
    }

    @Override
    public void calcMarketingReponse(CalcMarketing calcMarketing) {
        ((FullReductionActivity)mIView).calcMarketingReponse(calcMarketing);
    }

    /**
     * Here goodsNum is a String, unlike the int taken by addGoodsToCart, and it is forwarded
     * exactly as received.
     */
    @Override
    public void setGoodsMarketing(String marketingId, String goodsNum) {
        ((FullReductionModel)mIModel).setGoodsMarketing(marketingId, goodsNum);
    }

    @Override
    public void getCouponGoods(Map map) {
        ((FullReductionModel)mIModel).getCouponGoods(map);
    }
}
