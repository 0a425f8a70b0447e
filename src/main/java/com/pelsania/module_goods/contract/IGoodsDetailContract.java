/*
 * Declares the roles for a goods detail screen that loads store, brand, collect state, base
 * config, coupons, gifts, seckill goods and SPU info. Each Presenter request mirrors a void Model
 * method of the same name. Most requests have a Response method whose parameters equal the View's,
 * so results travel back through callbacks rather than return values. Store lookups take a long
 * id, while the other calls that take a single id use a String.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.bean.BaseConfig;
import com.priretia.base.bean.Brand;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.bean.FlashSaleGood;
import com.priretia.base.bean.GiftGoodsSection;
import com.priretia.base.bean.GoodsSpuData;
import com.priretia.base.bean.Store;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;
import java.util.Map;

public interface IGoodsDetailContract {

    interface View extends IView {
        void storeInfoResponse(Store data);

        void goodsBrandResponse(Brand data);

        void goodsIsCollectResponse(boolean data);

        void baseConfigResponse(BaseConfig data);

        /**
         * The Presenter declares this method with an identical parameter list, so a presenter can
         * pass both the coupon list and the Long-keyed map to the View unchanged.
         */
        void getCouponsByIdsResponse(List<CouponViews.Coupon> coupons, Map<Long, String> storeMap);

        void receiveCouponResponse(CouponViews.Coupon coupon);

        void getGiftsResponse(List<GiftGoodsSection> response);

        void seckillGoodsResponse(List<FlashSaleGood> data);

        void goodsSpuInfoResponse(GoodsSpuData data);

    }

    interface Presenter extends IPresenter {

        void storeInfo(long id);

        void storeInfoResponse(Store data);

        void goodsBrand(String id);

        void goodsBrandResponse(Brand data);

        void goodsIsCollect(String id);

        void goodsIsCollectResponse(boolean data);

        /**
         * Neither collectGoods nor removeCollected has a Response method in this contract, so no
         * callback here reports their outcome.
         */
        void collectGoods(String id);

        void removeCollected(String id);

        void baseConfig();

        void baseConfigResponse(BaseConfig data);

        /**
         * Both getCouponsById and getCouponsByIds are answered through getCouponsByIdsResponse,
         * because no response for a single coupon is declared.
         */
        void getCouponsById(String id);

        void getCouponsByIds(List<String> ids);

        void getCouponsByIdsResponse(List<CouponViews.Coupon> couponList, Map<Long, String> storeMap);

        /**
         * Takes the whole Coupon rather than an id, and receiveCouponResponse hands a Coupon of
         * the same type back.
         */
        void receiveCoupon(CouponViews.Coupon coupon);

        void receiveCouponResponse(CouponViews.Coupon coupon);

        void getGifts(String id);

        void getGiftsResponse(List<GiftGoodsSection> response);

        void seckillGoods(String id);

        void seckillGoodsResponse(List<FlashSaleGood> data);

        void goodsSpuInfo(String id);

        void goodsSpuInfoResponse(GoodsSpuData data);

    }

    interface Model extends IModel {

        /**
         * Repeats the twelve Presenter requests without their Response halves, and every method
         * returns void.
         */
        void storeInfo(long storeId);

        void goodsBrand(String goodsId);

        void goodsIsCollect(String goodsId);

        void collectGoods(String goodsId);

        void removeCollected(String goodsId);

        void baseConfig();

        void getCouponsById(String couponId);

        void getCouponsByIds(List<String> couponIds);

        void receiveCoupon(CouponViews.Coupon coupon);

        void getGifts(String goodsId);

        void seckillGoods(String goodsId);

        void goodsSpuInfo(String id);

    }
}
