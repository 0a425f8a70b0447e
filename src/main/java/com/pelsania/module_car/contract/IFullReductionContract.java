/*
 * Declares the contracts for the full-reduction goods flow: the Model lists six requests covering
 * goods, coupon goods, marketing calculation, marketing lookup, adding to cart and setting goods
 * marketing. The View lists four callbacks, and the Presenter declares all ten. No callback is
 * named for getCouponGoods or setGoodsMarketing. getGoodsResponse is the only callback that
 * delivers goods data, and it pairs that data with a CouponInfo.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.bean.CalcMarketing;
import com.priretia.base.bean.CouponInfo;
import com.priretia.base.bean.FullReductionData;
import com.priretia.base.bean.Marketing;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.Map;

public interface IFullReductionContract {
    interface View extends IView {
        void getGoodsResponse(FullReductionData fullReductionData, CouponInfo couponInfo);

        void calcMarketingReponse(CalcMarketing calcMarketing);

        void getMarketingByIdReponse(Marketing marketing);

        /**
         * Reports the add-to-cart outcome as a boxed Boolean plus a message string rather than a
         * data object, so the flag can be null and must not be unboxed unchecked.
         */
        void addGoodsToCartResponse(Boolean isSuccess, String message);
    }

    interface Model extends IModel{
        void getGoods(Map map);

        void getCouponGoods(Map map);

        void calcMarketing(String goodsId);

        void getMarketingById(String marketingId);

        void addGoodsToCart(String goodId, int num);

        void setGoodsMarketing(String goodId, String marketingId);

    }

    interface Presenter extends IPresenter{
        void getGoodsResponse(FullReductionData fullReductionData, CouponInfo couponInfo);

        void calcMarketingReponse(CalcMarketing calcMarketing);

        void getMarketingByIdReponse(Marketing marketing);

        void addGoodsToCartResponse(Boolean isSuccess, String message);

        void getGoods(Map map);

        void getCouponGoods(Map map);

        void calcMarketing(String goodsId);

        void getMarketingById(String marketingId);

        void addGoodsToCart(String goodId, int num);

        void setGoodsMarketing(String goodId, String marketingId);
    }
}
