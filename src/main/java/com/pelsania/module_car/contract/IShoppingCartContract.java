/*
 * Declares the shopping-cart contracts: ten Model requests covering recommendations, quantity
 * changes, clearing invalid items, deletion, purchase-order fetch, submission, adding to collect,
 * coupon fetch, coupon claim and marketing choice. The View has ten callbacks, and the Presenter
 * declares all twenty. Several requests take raw Set, List or Map arguments whose element types
 * the compiler does not check.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.bean.CartSection;
import com.priretia.base.bean.CouponViews;
import com.priretia.base.bean.GoodsInfo;
import com.priretia.base.bean.RecommendData;
import com.priretia.base.bean.ShoppingCart;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IShoppingCartContract {
    interface View extends IView {
        void recommendGoodsResponse(RecommendData recommendData);

        void changeGoodsNumResponse(GoodsInfo goodInfos, int num, boolean position);

        void clearInvalidResponse();

        /**
         * Receives the cart split into CartSection entries as well as the ShoppingCart itself.
         */
        void fetchPurchaseOrderResponse(List<CartSection> cartSections, ShoppingCart shoppingCart);

        void submitOrderResponse(String orderId);

        void addGoodsToCollectResponse();

        /**
         * Pairs the coupon list with a Map from Long keys to store-name strings.
         */
        void fetchCouponResponse(List<CouponViews.Coupon> coupons, Map<Long,String> mapStoreName);

        void receiveCouponResponse(CouponViews.Coupon coupon);

        void setGoodsMarketingResponse();

        void deleteGoodInfoIdsResponse();
    }

    interface Model extends IModel{

        void setGoodsMarketing(String goodsId, String marketingId);

        void recommendGoods(Map map);

        void changeGoodsNum(GoodsInfo goodInfos, int num, boolean add);

        void clearInvalid();

        void deleteGoodInfoIds(Set goodInfoIds);

        void fetchPurchaseOrder(Set hashSet);

        void submitOrder(Map params);

        void addGoodsToCollect(Set keys);

        /**
         * Takes a raw List of the store's goods info ids.
         */
        void fetchCoupon(List storeIds);

        /**
         * Takes the Coupon object itself, and receiveCouponResponse hands a Coupon back.
         */
        void receiveCoupon(CouponViews.Coupon coupon);

    }

    interface Presenter extends IPresenter{
        void recommendGoodsResponse(RecommendData recommendData);

        void changeGoodsNumResponse(GoodsInfo goodInfos, int num, boolean position);

        void clearInvalidResponse();

        /**
         * Unlike the View's fetchPurchaseOrderResponse, this receives only the ShoppingCart, with
         * no List of CartSection.
         */
        void fetchPurchaseOrderResponse(ShoppingCart shoppingCart);

        void submitOrderResponse(String orderId);

        void addGoodsToCollectResponse();

        void fetchCouponResponse(List<CouponViews.Coupon> coupons, Map<Long,String> mapStoreName);

        void receiveCouponResponse(CouponViews.Coupon coupon);

        void setGoodsMarketingResponse();

        void deleteGoodInfoIdsResponse();


        void setGoodsMarketing(String goodsId, String marketingId);

        void recommendGoods(Map map);

        void changeGoodsNum(GoodsInfo goodInfos, int num, boolean add);

        void clearInvalid();

        void deleteGoodInfoIds(Set goodInfoIds);

        /**
         * This Set, like those in deleteGoodInfoIds and addGoodsToCollect, is raw: a Set holds no
         * duplicates, but its element types are unchecked.
         */
        void fetchPurchaseOrder(Set hashSet);

        void submitOrder(Map params);

        void addGoodsToCollect(Set keys);

        void fetchCoupon(List storeIds);

        void receiveCoupon(CouponViews.Coupon coupon);

    }
}
