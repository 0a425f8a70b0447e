/*
 * Drives a promotion page: loading goods for a marketing activity or for a coupon, adding goods to
 * the cart, switching which activity a goods item joins, and fetching activity details and the
 * discount calculation. Every result is reported to FullReductionPresenter. setGoodsMarketing and
 * calcMarketing form a chain: a successful activity change calls the presenter's calcMarketing
 * with the same marketingId, so the calculation is refreshed only after the server accepts the
 * change. Both goods-list methods feed the same getGoodsResponse callback, and only the coupon
 * path supplies coupon info.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.IFullReductionContract;
import com.pelsania.module_car.presenter.FullReductionPresenter;
import com.priretia.base.bean.CalcMarketing;
import com.priretia.base.bean.FullReductionData;
import com.priretia.base.bean.Marketing;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FullReductionModel extends BaseModel implements IFullReductionContract.Model {

    /**
     * 获取活动对应商品
     * @param map
     */
    @Override
    public void getGoods(Map map) {
        (EasyHttp.post(ApiUrl.skusUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(null) {
            // Both goods-list requests build their subscriber with null instead of mStateLayout.
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                FullReductionData fullReductionData = new Gson().fromJson(response.getResponseJson(),
                        FullReductionData.class);
                // A reply with no context is dropped. Passing null as the second argument marks
                // the activity path; getCouponGoods fills that slot with coupon info.
                if (mPresenter != null && fullReductionData != null && fullReductionData.getContext() != null) {
                    ((FullReductionPresenter) mPresenter).getGoodsResponse(fullReductionData.getContext(), null);
                }
            }
        });
    }

    /**
     * 加入购物车
     * @param goodsInfoId
     * @param goodsNum
     */
    @Override
    public void addGoodsToCart(String goodsInfoId, int goodsNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsInfoId", goodsInfoId);
        // goodsNum is autoboxed to Integer, so a call with "g1" and 2 sends
        // {"goodsInfoId":"g1","goodsNum":2}, with key order left to the HashMap.
        map.put("goodsNum", goodsNum);
        (EasyHttp.post(ApiUrl.changeSkuNumUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // Success and failure both report with goodsInfoId so the presenter can tell which
                // item the result belongs to: true here and false in onError.
                if (mPresenter != null) {
                    ((FullReductionPresenter) mPresenter).addGoodsToCartResponse(true, goodsInfoId);
                }
            }

            @Override
            public void onError(ApiException e) {
                // The base subscriber's error handling runs before the presenter hears of the
                // failure.
                super.onError(e);
                if (mPresenter != null) {
                    ((FullReductionPresenter) mPresenter).addGoodsToCartResponse(false, goodsInfoId);
                }
            }
        });
    }

    /**
     * 设置商品参与的活动
     * @param marketingId
     * @param goodsId
     */
    @Override
    public void setGoodsMarketing(String marketingId, String goodsId) {
        (EasyHttp.put(ApiUrl.goodsMarketingUrl + goodsId + "/" + marketingId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            // The PUT has no body, and its path puts goodsId before marketingId, the reverse of
            // the parameter order.
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // Recalculation goes through the presenter rather than calling this model's
                // calcMarketing directly, and happens only while a presenter is attached.
                if (mPresenter != null) {
                    ((FullReductionPresenter) mPresenter).calcMarketing(marketingId);
                }
            }
        });
    }

    /**
     * 获取优惠券对应商品
     * @param map
     */
    @Override
    public void getCouponGoods(Map map) {
        // This changes the caller's map: the value under sortFlag is copied to sortType before
        // serialization, so both keys are sent. If sortFlag is missing, sortType is null, and Gson
        // leaves it out by default. The raw Map makes this an unchecked put.
        map.put("sortType", map.get("sortFlag"));
        (EasyHttp.post(ApiUrl.fetchCouponGoodsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(null) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                FullReductionData fullReductionData = new Gson().fromJson(response.getResponseJson(),
                        FullReductionData.class);
                // The coupon reply nests the goods list and the coupon info inside one context.
                // Both parts go to the same callback getGoods uses.
                if (mPresenter != null && fullReductionData != null && fullReductionData.getContext() != null) {
                    ((FullReductionPresenter) mPresenter).getGoodsResponse(
                            fullReductionData.getContext().getEsGoodsInfoResponse(),
                            fullReductionData.getContext().getCouponInfo());
                }
            }
        });
    }

    /**
     * 获取活动信息
     * @param marketingId
     */
    @Override
    public void getMarketingById(String marketingId) {
        (EasyHttp.get(ApiUrl.marketingUrl + marketingId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                Marketing marketing = new Gson().fromJson(response.getResponseJson(), Marketing.class);
                // Only the Marketing context reaches getMarketingByIdReponse, and only when
                // parsing returned a bean.
                if (mPresenter != null && marketing != null) {
                    ((FullReductionPresenter) mPresenter).getMarketingByIdReponse(marketing.getContext());
                }
            }
        });
    }

    /**
     * 优惠计算(满减逻辑)
     * @param marketingId
     */
    @Override
    public void calcMarketing(String marketingId) {
        // The id sits in the middle of the address: for marketingId "42" the URL is siteUrl + "42"
        // + calcMarketingByMarketingIdUrl.
        String url = ApiUrl.siteUrl + marketingId + ApiUrl.calcMarketingByMarketingIdUrl;
        (EasyHttp.get(url)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // The CalcMarketing context carries the computed discount result to
                // calcMarketingReponse.
                CalcMarketing calcMarketing = new Gson().fromJson(response.getResponseJson(), CalcMarketing.class);
                if (mPresenter != null && calcMarketing != null) {
                    ((FullReductionPresenter) mPresenter).calcMarketingReponse(calcMarketing.getContext());
                }
            }
        });
    }
}
