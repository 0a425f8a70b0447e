/*
 * Sends the qualification screen's requests: an image upload to the resource endpoint, and three
 * calls on the one customer invoice URL. Those three are a GET that reads the invoice, a POST that
 * sends a new one and a PUT that sends a changed one. Each method builds, fires and subscribes its
 * request in the same call. The reply arrives later on the subscriber, which decodes it with Gson
 * and forwards the result to the presenter only while mPresenter is set. Every subscriber gets the
 * mStateLayout inherited from BaseModel.
 */
package com.priretia.user.model;

import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.bean.StringArrayContext;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.body.UIProgressResponseCallBack;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.user.contract.IQualificationContract;
import com.priretia.user.presenter.QualificationPresenter;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;

/**
 * Model side of the qualification screen. Each call sends the bearer token kept under
 * "Bearer_token" in the "pelsania" preferences and hands parsed results to the presenter.
 * mPresenter is cast to QualificationPresenter, so any other presenter type fails with
 * ClassCastException.
 */
public class QualificationModel extends BaseModel implements IQualificationContract.Model {

    @Override
    public void uploadImage(final File file) {
        // This callback is attached to the multipart part below, so it receives byte counts while
        // the file body is written.
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesWritten, long contentLength, boolean done) {
                // Multiplying before dividing keeps the integer percentage. 512 of 2048 bytes
                // gives 51200 / 2048 = 25, whereas dividing first would give 0 * 100 = 0.
                long progress = bytesWritten * 100 / contentLength;
            }
        };

        // The token is read from preferences at call time, so a token stored after this model was
        // built still applies to the next request.
        EasyHttp.post(ApiUrl.uploadResourceUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .params("uploadFile", file, file.getName(), MediaType.parse("image/*"), callBack)
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ToastUtils.showShort("上传中...");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The success toast is shown before decoding, so it appears even when the
                        // reply holds no string and the presenter is never called.
                        ToastUtils.showShort("上传成功");
                        // The upload reply is decoded as a list of strings. Gson returns null for
                        // null or empty JSON, which the check below guards against.
                        StringArrayContext context = new Gson().fromJson(baseResponse.getResponseJson(), StringArrayContext.class);
                        // Only the first string reaches the presenter. A reply listing two strings
                        // forwards just the first, and an empty list forwards nothing.
                        if(mPresenter != null && context != null && !ListUtil.isEmpty(context.getContext())) {
                            ((QualificationPresenter)mPresenter).uploadImageResponse(context.getContext().get(0));
                        }
                    }
                });
    }

    @Override
    public void invoiceDetail() {
        EasyHttp.get(ApiUrl.customerInvoiceUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The invoice reply is decoded into a CustomerInvoice wrapper whose
                        // context holds the data passed on.
                        CustomerInvoice invoice = new Gson().fromJson(baseResponse.getResponseJson(), CustomerInvoice.class);
                        // Only the wrapper is null-checked, so a null inner context is still
                        // passed to invoiceDetailResponse.
                        if(mPresenter != null && invoice != null) {
                            ((QualificationPresenter)mPresenter).invoiceDetailResponse(invoice.getContext());
                        }
                    }
                });
    }

    @Override
    public void addInvoice(CustomerInvoice customerInvoice) {
        EasyHttp.post(ApiUrl.customerInvoiceUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(customerInvoice))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // No reply body is decoded here; any reply that reaches onNext counts as
                        // success and triggers addInvoiceResponse.
                        if(mPresenter != null) {
                            ((QualificationPresenter)mPresenter).addInvoiceResponse();
                        }
                    }
                });
    }

    @Override
    public void modifyInvoice(CustomerInvoice customerInvoice) {
        // This uses the same URL and JSON body as addInvoice but sends them with PUT, so the two
        // calls differ only in HTTP method and presenter callback.
        EasyHttp.put(ApiUrl.customerInvoiceUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(customerInvoice))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if(mPresenter != null) {
                            ((QualificationPresenter)mPresenter).modifyInvoiceResponse();
                        }
                    }
                });
    }
}
