/*
 * Reads and writes the customer's profile and invoice data and uploads a profile image. Profile
 * and invoice each have a GET that forwards the parsed context to the presenter and a PUT that
 * sends the edited bean as Gson JSON and answers with an empty callback. The image upload is a
 * multipart POST whose response holds a list of strings, and only the first is passed on. Every
 * request carries the bearer token from the "pelsania" preferences and a timestamp, and every
 * subscriber is bound to the inherited state layout. Results reach the presenter cast to
 * BaseInfoPresenter.
 */
package com.priretia.user.model;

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
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.ToastUtils;
import com.priretia.user.contract.IBaseInfoContract;
import com.priretia.user.presenter.BaseInfoPresenter;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;

public class BaseInfoModel extends BaseModel implements IBaseInfoContract.Model {

    @Override
    public void baseInfo() {
        // customerBaseUrl serves both this read and the PUT in modifyBaseInfo; only the verb
        // differs.
        EasyHttp.get(ApiUrl.customerBaseUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        CustomerDetail customerDetail = new Gson().fromJson(baseResponse.getResponseJson(), CustomerDetail.class);
                        if (mPresenter != null && customerDetail != null) {
                            ((BaseInfoPresenter) mPresenter).baseInfoResponse(customerDetail.getContext());
                        }
                    }
                });
    }

    @Override
    public void modifyBaseInfo(CustomerDetail customerDetail) {
        EasyHttp.put(ApiUrl.customerBaseUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(customerDetail))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null) {
                            ((BaseInfoPresenter) mPresenter).modifyBaseInfoResponse();
                        }
                    }
                });
    }

    @Override
    public void uploadImage(File file) {
        UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 51200 / 2048 = 25, while dividing first would give 0.
                long progress = (bytesRead * 100) / contentLength;
            }
        };

        EasyHttp.post(ApiUrl.uploadResourceUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .params("uploadFile", file, file.getName(), MediaType.parse("image/*"), progressCallBack)
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The "uploaded successfully" toast appears before parsing, whether or not
                        // a presenter is attached or the response holds any path.
                        ToastUtils.showShort("上传成功");
                        StringArrayContext stringArrayContext = new Gson().fromJson(baseResponse.getResponseJson(), StringArrayContext.class);
                        // Only the first string is forwarded; the checks keep get(0) from running
                        // on a missing wrapper or an empty list.
                        if (mPresenter != null && stringArrayContext != null && !ListUtil.isEmpty((stringArrayContext.getContext()))) {
                            ((BaseInfoPresenter) mPresenter).uploadImageResponse(stringArrayContext.getContext().get(0));
                        }
                    }

                    @Override
                    public void onStart() {
                        // The "uploading..." toast follows the base onStart, so it appears when
                        // the subscription starts.
                        super.onStart();
                        ToastUtils.showShort("上传中...");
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
                        // As in baseInfo, the wrapper is null-checked and its context is forwarded
                        // unchecked.
                        CustomerInvoice customerInvoice = new Gson().fromJson(baseResponse.getResponseJson(), CustomerInvoice.class);
                        if (mPresenter != null && customerInvoice != null) {
                            ((BaseInfoPresenter) mPresenter).invoiceDetailResponse(customerInvoice.getContext());
                        }
                    }
                });
    }

    @Override
    public void modifyInvoice(CustomerInvoice customerInvoice) {
        // The invoice is saved through customerLicenseUrl, a different constant from the
        // customerInvoiceUrl that invoiceDetail reads from.
        EasyHttp.put(ApiUrl.customerLicenseUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(customerInvoice))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (mPresenter != null) {
                            ((BaseInfoPresenter) mPresenter).modifyInvoiceResponse();
                        }
                    }
                });
    }
}
