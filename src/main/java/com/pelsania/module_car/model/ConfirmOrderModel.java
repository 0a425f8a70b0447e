/*
 * Network layer for the order confirmation screen. Each public method fires one authenticated
 * request and reports the parsed result back to ConfirmOrderPresenter. Every request reads the
 * bearer token from the pelsania SPUtils store at call time, enables timeStamp and executes as
 * BaseResponse. In onNext it re-parses getResponseJson with Gson into a bean whose context is
 * unwrapped for the presenter. The methods share only the inherited mPresenter and mStateLayout,
 * and none needs another to have run first. Callbacks cast mPresenter to ConfirmOrderPresenter, so
 * attaching any other presenter type fails with ClassCastException.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.IConfirmOrderContract;
import com.pelsania.module_car.presenter.ConfirmOrderPresenter;
import com.priretia.base.bean.Address;
import com.priretia.base.bean.BaseBean;
import com.priretia.base.bean.BooleanContext;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.DeliveryPrice;
import com.priretia.base.bean.OrderSuccess;
import com.priretia.base.bean.PointsConfig;
import com.priretia.base.bean.SupportInvoice;
import com.priretia.base.bean.TradeData;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderModel extends BaseModel implements IConfirmOrderContract.Model {

    /**
     * 默认地址
     */
    @Override
    public void defaultAddress() {
        (EasyHttp.get(ApiUrl.addressinfoUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(null) {
            // This subscriber is built with null where every other request in this class passes
            // mStateLayout.
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                Address address = new Gson().fromJson(response.getResponseJson(), Address.class);
                if (mPresenter != null) {
                    ((ConfirmOrderPresenter) mPresenter).defaultAddressResponse(address.getContext());
                }
            }

            // A failed lookup is left to the base subscriber and the presenter gets no callback,
            // so the screen is never told the default address could not be loaded.
            @Override
            public void onError(ApiException e) {
                super.onError(e);

            }
        });
    }

    /**
     * 获取步购商品清单
     */
    @Override
    public void willBuyGoodsList() {
        (EasyHttp.get(ApiUrl.purchaseUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                // The base subscriber's handling runs first. The parsed TradeData context then
                // carries the goods to be bought; purchaseInfo parses the same bean type for a
                // single purchase.
                super.onNext(response);
                TradeData tradeData = new Gson().fromJson(response.getResponseJson(), TradeData.class);
                if (mPresenter != null) {
                    ((ConfirmOrderPresenter) mPresenter).willBuyGoodsListResponse(tradeData.getContext());
                }
            }
        });
    }

    /**
     * 在线支付开关
     */
    @Override
    public void onlinePayStatus() {
        (EasyHttp.get(ApiUrl.onlinePayOpenUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // The switch comes back as a boolean context, and isContext supplies the flag
                // passed to onlinePayStatusResponse.
                BooleanContext booleanContext = new Gson().fromJson(response.getResponseJson(), BooleanContext.class);
                if (mPresenter != null) {
                    ((ConfirmOrderPresenter) mPresenter).onlinePayStatusResponse(booleanContext.isContext());
                }
            }
        });
    }

    /**
     * 积分配置
     */
    @Override
    public void pointsConfig() {
        (EasyHttp.get(ApiUrl.pointsConfigUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                PointsConfig pointsConfig = new Gson().fromJson(response.getResponseJson(), PointsConfig.class);
                // Only a non-null PointsConfig is forwarded. A body Gson parses to null is dropped
                // without notifying the presenter.
                if (mPresenter != null && pointsConfig != null) {
                    ((ConfirmOrderPresenter) mPresenter).pointsConfigResponse(pointsConfig.getContext());
                }
            }
        });
    }

    /**
     * 客户信息
     */
    @Override
    public void customerInfo() {
        (EasyHttp.get(ApiUrl.customerCenterUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // The CustomerInfo context goes straight to customerInfoResponse. This handler has
                // no null check on the parsed bean.
                CustomerInfo customerInfo = new Gson().fromJson(response.getResponseJson(), CustomerInfo.class);
                if (mPresenter != null) {
                    ((ConfirmOrderPresenter) mPresenter).customerInfoResponse(customerInfo.getContext());
                }
            }
        });

    }

    /**
     * 开票开关
     * @param list
     */
    @Override
    public void storesInvoiceSwitch(List list) {
        // The ids are wrapped under one key, so a list [101, 102] is sent as
        // {"companyInfoIds":[101,102]} rather than as a bare array. getFreight, by contrast,
        // serializes its list directly.
        Map<String, Object> map = new HashMap<>();
        map.put("companyInfoIds", list);
        (EasyHttp.post(ApiUrl.invoiceSwitchUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // SupportInvoice's context is forwarded unchanged to storesInvoiceSwitchResponse,
                // and only when parsing produced a bean.
                SupportInvoice supportInvoice = new Gson().fromJson(response.getResponseJson(), SupportInvoice.class);
                if (mPresenter != null && supportInvoice != null) {
                    ((ConfirmOrderPresenter) mPresenter).storesInvoiceSwitchResponse(supportInvoice.getContext());
                }
            }
        });
    }

    /**
     * 获取运费
     * @param list
     */
    @Override
    public void getFreight(List list) {
        (EasyHttp.post(ApiUrl.freightUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(list))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // The request body is the caller's list serialized as a top-level JSON array. The
                // DeliveryPrice context from the reply is what reaches getFreightResponse.
                DeliveryPrice price = new Gson().fromJson(response.getResponseJson(), DeliveryPrice.class);
                if (mPresenter != null && price != null) {
                    ((ConfirmOrderPresenter) mPresenter).getFreightResponse(price.getContext());
                }
            }
        });
    }

    /**
     * 提交订单
     * @param map
     */
    @Override
    public void submitOrder(Map map) {
        (EasyHttp.post(ApiUrl.tradeCommitUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // Unlike the other handlers, the whole OrderSuccess bean is forwarded rather than
                // its context, so the presenter sees every field of the submit result.
                OrderSuccess orderSuccess = new Gson().fromJson(response.getResponseJson(), OrderSuccess.class);
                if (mPresenter != null && orderSuccess != null) {
                    ((ConfirmOrderPresenter) mPresenter).submitOrderResponse(orderSuccess);
                }
            }
        });
    }

    /**
     * 查询步购
     * @param purchaseId
     */
    @Override
    public void purchaseInfo(String purchaseId) {
        (EasyHttp.get(ApiUrl.purchaseinfoUrl + purchaseId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // purchaseId is appended directly to purchaseinfoUrl with no encoding, so it must
                // already be usable as the last path segment.
                TradeData tradeData = new Gson().fromJson(response.getResponseJson(), TradeData.class);
                if (mPresenter != null && tradeData != null) {
                    ((ConfirmOrderPresenter) mPresenter).purchaseInfoResponse(tradeData.getContext());
                }
            }
        });
    }

    /**
     * 默认支付
     * @param parentId
     */
    @Override
    public void defaultPay(String parentId) {
        // The body holds two string entries: tid, set to an empty string, and parentId, taken from
        // the caller.
        Map<String, String> map = new HashMap<>();
        map.put("tid", "");
        map.put("parentId", parentId);
        (EasyHttp.post(ApiUrl.defaultPayUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true))
                .execute(BaseResponse.class).subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
            @Override
            public void onNext(BaseResponse response) {
                super.onNext(response);
                // The parsed BaseBean is only checked for null and its content is not passed on,
                // so defaultPayResponse signals completion alone.
                BaseBean baseBean = new Gson().fromJson(response.getResponseJson(), BaseBean.class);
                if (mPresenter != null && baseBean != null) {
                    ((ConfirmOrderPresenter) mPresenter).defaultPayResponse();
                }
            }
        });
    }
}
