/*
 * Routes the goods detail screen's requests through one presenter. Apart from createModel, each
 * method without a Response suffix passes its arguments to mIModel cast to GoodsDetailModel. Each
 * ...Response method passes a result to mIView cast to GoodsDetailActivity. The calls cover SPU
 * info, flash-sale goods, brand, favourite state, store info, coupons, gifts and base
 * configuration. Nothing is checked or transformed on the way, and the class keeps no fields of
 * its own beyond the inherited model and view. Either cast throws ClassCastException if the
 * inherited field holds another type.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.activity.GoodsDetailActivity;
import com.pelsania.module_goods.contract.IGoodsDetailContract;
import com.pelsania.module_goods.model.GoodsDetailModel;
import com.priretia.base.bean.BaseConfig;
import com.priretia.base.bean.Brand;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.bean.FlashSaleGood;
import com.priretia.base.bean.GiftGoodsSection;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.bean.Store;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.List;
import java.util.Map;

public class GoodsDetailPresenter extends BasePresenterImpl implements IGoodsDetailContract.Presenter {

    /**
     * Returns a new GoodsDetailModel, the type that the model-bound methods here cast mIModel to.
     */
    @Override
    public IModel createModel() {
        return new GoodsDetailModel();
    }

    /**
     * Passes the SKU id and quantity to the model unchanged; num is not checked here, so zero or
     * negative values reach the model as given.
     */
    public void addGoodsToCart(String skuId, int num) {
        ((GoodsDetailModel)mIModel).addGoodsToCart(skuId, num);
    }

    @Override
    public void goodsSpuInfo(String goodsId) {
        ((GoodsDetailModel)mIModel).goodsSpuInfo(goodsId);
    }

    @Override
    public void goodsSpuInfoResponse(GoodsSpuData response) {
        ((GoodsDetailActivity)mIView).goodsSpuInfoResponse(response);
    }

    @Override
    public void seckillGoods(String goodsId) {
        ((GoodsDetailModel)mIModel).seckillGoods(goodsId);
    }

    @Override
    public void seckillGoodsResponse(List<FlashSaleGood> response) {
        ((GoodsDetailActivity)mIView).seckillGoodsResponse(response);
    }

    @Override
    public void goodsBrand(String goodsId) {
        ((GoodsDetailModel)mIModel).goodsBrand(goodsId);
    }

    @Override
    public void goodsBrandResponse(Brand response) {
        ((GoodsDetailActivity)mIView).goodsBrandResponse(response);
    }

    @Override
    public void goodsIsCollect(String goodsId) {
        ((GoodsDetailModel)mIModel).goodsIsCollect(goodsId);
    }

    /**
     * Receives only a flag, so the activity learns whether the goods is a favourite but gets no
     * other detail.
     */
    @Override
    public void goodsIsCollectResponse(boolean collected) {
        ((GoodsDetailActivity)mIView).goodsIsCollectResponse(collected);
    }

    /**
     * collectGoods and removeCollected only forward the id; no result for either comes back
     * through this presenter.
     */
    @Override
    public void collectGoods(String goodsId) {
        ((GoodsDetailModel)mIModel).collectGoods(goodsId);
    }

    @Override
    public void removeCollected(String goodsId) {
        ((GoodsDetailModel)mIModel).removeCollected(goodsId);
    }

    /**
     * Unlike the goods calls, which take a String id, the store is addressed by a numeric long id.
     */
    @Override
    public void storeInfo(long storeId) {
        ((GoodsDetailModel)mIModel).storeInfo(storeId);
    }

    @Override
    public void storeInfoResponse(Store response) {
        ((GoodsDetailActivity)mIView).storeInfoResponse(response);
    }

    @Override
    public void getCouponsByIds(List<String> ids) {
        ((GoodsDetailModel)mIModel).getCouponsByIds(ids);
    }

    /**
     * The coupon list and the Long-keyed String map are forwarded together, unchanged, in a single
     * call.
     */
    @Override
    public void getCouponsByIdsResponse(List<CouponViews.Coupon> coupons, Map<Long, String> map) {
        ((GoodsDetailActivity)mIView).getCouponsByIdsResponse(coupons, map);
    }

    @Override
    public void receiveCoupon(CouponViews.Coupon coupon) {
        ((GoodsDetailModel)mIModel).receiveCoupon(coupon);
    }

    @Override
    public void receiveCouponResponse(CouponViews.Coupon coupon) {
        ((GoodsDetailActivity)mIView).receiveCouponResponse(coupon);
    }

    @Override
    public void getGifts(String goodsId) {
        ((GoodsDetailModel)mIModel).getGifts(goodsId);
    }

    @Override
    public void getGiftsResponse(List<GiftGoodsSection> response) {
        ((GoodsDetailActivity)mIView).getGiftsResponse(response);
    }

    /**
     * Takes a single id as a String, where getCouponsByIds takes a list of ids.
     */
    @Override
    public void getCouponsById(String id) {
        ((GoodsDetailModel)mIModel).getCouponsById(id);
    }

    @Override
    public void baseConfig() {
        ((GoodsDetailModel)mIModel).baseConfig();
    }

    @Override
    public void baseConfigResponse(BaseConfig response) {
        ((GoodsDetailActivity)mIView).baseConfigResponse(response);
    }
}
