/*
 * Gathers what the return request screen needs and submits it. It fetches the order being
 * returned, the lists of reasons and of ways, and transfer details. It also uploads an image and
 * sends two submission calls that post caller-built maps. Lookups are GETs and submissions are
 * POSTs, each carrying the bearer token read at call time. Each reply is decoded with Gson into
 * the matching bean, and its context is handed to ReturnRequestPresenter. The requests run
 * independently, so the presenter must cope with replies arriving in any order.
 */
package com.priretia.user.model;

import com.priretia.base.bean.Order;
import com.priretia.base.bean.Reason;
import com.priretia.base.bean.Return;
import com.priretia.base.bean.StringArrayContext;
import com.priretia.base.bean.StringContext;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.body.UIProgressResponseCallBack;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.user.contract.IReturnRequestContract;
import com.priretia.user.presenter.ReturnRequestPresenter;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

public class ReturnRequestModel extends BaseModel implements IReturnRequestContract.Model {

    @Override
    public void returnTrade(String id) {
        // The id is concatenated onto the path. Only the Order wrapper is checked afterwards, so a
        // null context is still forwarded.
        EasyHttp.get(ApiUrl.returnTradeUrl + id)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Order order = new Gson().fromJson(baseResponse.getResponseJson(), Order.class);
                        if(mPresenter != null && order != null) {
                            ((ReturnRequestPresenter)mPresenter).returnTradeResponse(order.getContext());
                        }
                    }
                });
    }

    @Override
    public void returnReasons() {
        // Reasons carry no id and are fetched from a fixed URL.
        EasyHttp.get(ApiUrl.returnReasonsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply is decoded into a Reason, whose context is forwarded even when
                        // null.
                        Reason reason = new Gson().fromJson(baseResponse.getResponseJson(), Reason.class);
                        if(mPresenter != null && reason != null) {
                            ((ReturnRequestPresenter)mPresenter).returnReasonsResponse(reason.getContext());
                        }
                    }
                });
    }

    @Override
    public void returnWays() {
        EasyHttp.get(ApiUrl.returnWaysUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Ways reuse the Reason bean, so the ways list and the reasons list share
                        // one shape and differ only in URL and presenter callback.
                        Reason reason = new Gson().fromJson(baseResponse.getResponseJson(), Reason.class);
                        if(mPresenter != null && reason != null) {
                            ((ReturnRequestPresenter)mPresenter).returnWaysResponse(reason.getContext());
                        }
                    }
                });
    }

    @Override
    public void uploadImage(final File file) {
        // The callback travels with the file part and receives byte counts while the body is
        // written.
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesWritten, long contentLength, boolean done) {
                // Multiplying first keeps the percentage: 300 of 1200 bytes gives 30000 / 1200 =
                // 25.
                long progress = bytesWritten * 100 / contentLength;
            }
        };

        // The multipart field name is uploadFile, and the file's own name is sent as the part's
        // filename with an image media type.
        EasyHttp.post(ApiUrl.uploadResourceUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .params("uploadFile", file, file.getName(), MediaType.parse("image/*"), callBack)
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The toast text means "uploading" and is shown when the subscription
                        // starts.
                        ToastUtils.showShort("上传中...");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The toast meaning "upload succeeded" is shown before the reply is
                        // checked, so it can appear even when nothing is forwarded.
                        ToastUtils.showShort("上传成功");
                        // The reply is decoded as a list of strings. Gson returns null for null or
                        // empty JSON, which the following check covers.
                        StringArrayContext context = new Gson().fromJson(baseResponse.getResponseJson(), StringArrayContext.class);
                        // Only the first entry is forwarded. A reply with three strings passes on
                        // just the first, and an empty list passes nothing.
                        if(mPresenter != null && context != null && !ListUtil.isEmpty(context.getContext())) {
                            ((ReturnRequestPresenter)mPresenter).uploadImageResponse(context.getContext().get(0));
                        }
                    }
                });
    }

    @Override
    public void addRefund(Map refundRequest) {
        // The caller's map becomes the JSON body via Gson, so the map alone decides the submitted
        // fields.
        EasyHttp.post(ApiUrl.addRefundUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(refundRequest))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply is read as a single string context and handed to
                        // addRefundResponse, which receives null if the reply has no context.
                        StringContext context = new Gson().fromJson(baseResponse.getResponseJson(), StringContext.class);
                        if(mPresenter != null && context != null) {
                            ((ReturnRequestPresenter)mPresenter).addRefundResponse(context.getContext());
                        }
                    }
                });
    }

    @Override
    public void returnGoods(Map data) {
        // This call has the same shape as addRefund, with a different URL and presenter callback.
        EasyHttp.post(ApiUrl.returnGoodsUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(data))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        StringContext context = new Gson().fromJson(baseResponse.getResponseJson(), StringContext.class);
                        if(mPresenter != null && context != null) {
                            ((ReturnRequestPresenter)mPresenter).returnGoodsResponse(context.getContext());
                        }
                    }
                });
    }

    @Override
    public void returnFindTransfer() {
        // Unlike the other lookups, this URL takes no id, so the same request is sent each time.
        EasyHttp.get(ApiUrl.returnFindTransferUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The transfer reply is decoded into a Return bean, and its context goes
                        // to returnFindTransferResponse after only a wrapper null check.
                        Return returnBean = new Gson().fromJson(baseResponse.getResponseJson(), Return.class);
                        if(mPresenter != null && returnBean != null) {
                            ((ReturnRequestPresenter)mPresenter).returnFindTransferResponse(returnBean.getContext());
                        }
                    }
                });
    }
}
