/*
 * Performs the profile-completion calls: submitting customer details, uploading an image file as
 * form data, and reading and saving invoice data. Each call builds an EasyHttp request with a
 * timestamp and subscribes a LoaddingSubscriber bound to the inherited state layout. On success it
 * parses the reply with Gson and hands the result to the attached ImproveInfoPresenter.
 * improveInfo sends no authorization header. The other three take the raw token as a parameter and
 * prefix it with Bearer rather than reading preferences.
 */
package com.priretia.sign.model;

import com.priretia.base.bean.Account;
import com.priretia.base.bean.CustomerDetail;
import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.bean.StringArrayContext;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.body.UIProgressResponseCallBack;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.ToastUtils;
import com.priretia.sign.contract.IImproveInfoContract;
import com.priretia.sign.presenter.ImproveInfoPresenter;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;

public class ImproveInfoModel extends BaseModel implements IImproveInfoContract.Model {


    @Override
    public void improveInfo(CustomerDetail customerDetail) {
        // Gson serializes the whole CustomerDetail as the JSON body, and with default settings its
        // null fields are left out.
        EasyHttp
                .post(ApiUrl.perfectUrl)
                .upJson(new Gson().toJson(customerDetail))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The reply is parsed as an Account wrapper whose context holds the
                        // account, and only a non-null context reaches the presenter.
                        Account account = new Gson().fromJson(baseResponse.getResponseJson(), Account.class);
                        if (mPresenter != null && account.getContext() != null)
                            ((ImproveInfoPresenter) mPresenter).improveInfoResponse(account.getContext());
                    }
                });
    }

    @Override
    public void uploadImage(File file, String action, String token) {
        // Progress callback attached to the file part. It scales bytes written to a whole
        // percentage, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25. The long arithmetic keeps
        // bytesWrite * 100 from overflowing an int.
        final UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesWrite, long contentLength, boolean done) {
                long currentProgress = (bytesWrite * 100) / contentLength;

            }
        };
        EasyHttp
                .post(ApiUrl.uploadResourceUrl)
                .headers("Authorization", "Bearer " + token)
                .params("uploadFile", file, file.getName(), MediaType.parse("image/*"), callBack)
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ToastUtils.showShort("上传成功");
                        // The reply holds a list of strings, and only its first entry is forwarded
                        // as the url, together with the caller's action so the receiver can match
                        // the url to the upload that asked for it.
                        StringArrayContext stringArrayContext = new Gson().fromJson(baseResponse.getResponseJson(), StringArrayContext.class);
                        if (mPresenter != null && stringArrayContext != null && !ListUtil.isEmpty(stringArrayContext.getContext())) {
                            ((ImproveInfoPresenter) mPresenter).uploadImageResponse(stringArrayContext.getContext().get(0), action);
                        }
                    }

                    // Shows an in-progress toast when the subscription starts, after the
                    // superclass start handling.
                    @Override
                    public void onStart() {
                        super.onStart();
                        ToastUtils.showShort("上传中...");
                    }
                });
    }

    @Override
    public void invoiceDetail(String token) {
        // A GET with no body. The reply is parsed as a CustomerInvoice wrapper, and its context
        // object is what the presenter receives.
        EasyHttp
                .get(ApiUrl.customerInvoiceUrl)
                .headers("Authorization", "Bearer " + token)
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        CustomerInvoice customerInvoice = new Gson().fromJson(baseResponse.getResponseJson(), CustomerInvoice.class);
                        if (mPresenter != null && customerInvoice != null)
                            ((ImproveInfoPresenter) mPresenter).invoiceDetailResponse(customerInvoice.getContext());
                    }
                });
    }

    @Override
    public void addInvoice(CustomerInvoice customerInvoice, String token) {
        // Saves invoice data with a PUT whose JSON body is the whole CustomerInvoice. Success
        // carries no data back.
        EasyHttp
                .put(ApiUrl.customerLicenseUrl)
                .headers("Authorization", "Bearer " + token)
                .upJson(new Gson().toJson(customerInvoice))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null)
                            ((ImproveInfoPresenter) mPresenter).addInvoiceResponse();
                    }
                });
    }
}
