/*
 * Sends two authenticated requests for an offline payment: a multipart image upload and a JSON
 * payment submission. Each request reads the bearer token from the "pelsania" preferences, asks
 * for a timestamp, executes as an observable of BaseResponse and subscribes with a
 * LoaddingSubscriber given mStateLayout. Results reach the screen by casting mPresenter to
 * OfflinePayPresenter, so the model must be attached to that presenter type. A null presenter
 * drops the result.
 */
package com.pelsania.module_car.model;

import com.pelsania.module_car.contract.IOfflinePayContract;
import com.pelsania.module_car.presenter.OfflinePayPresenter;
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
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

public class OfflinePayModel extends BaseModel implements IOfflinePayContract.Model {
    @Override
    public void uploadImage(File imagePath) {
        // Progress listener passed to the multipart parameter below; it receives the bytes sent so
        // far and the total length.
        UIProgressResponseCallBack uiProgressResponseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Whole-number percentage, e.g. 250 of 1000 bytes gives 100*250/1000 = 25;
                // multiplying first keeps the integer division from rounding to zero.
                long progress = 100 * bytesRead / contentLength;
            }
        };
        EasyHttp.post(ApiUrl.uploadResourceUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .params("uploadFile", imagePath, imagePath.getName(), MediaType.parse("image/*"), uiProgressResponseCallBack)
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ToastUtils.showShort("上传成功");
                        // The upload answer is read as a string list; only its first entry goes to
                        // the presenter, and nothing is sent when the bean is null or the list is
                        // empty.
                        StringArrayContext stringArrayContext = new Gson().fromJson(baseResponse.getResponseJson(), StringArrayContext.class);
                        if (mPresenter != null && stringArrayContext != null && !ListUtil.isEmpty(stringArrayContext.getContext()))
                            ((OfflinePayPresenter) mPresenter).uploadImageResponse(stringArrayContext.getContext().get(0));
                    }

                    // Runs when the subscription starts, so the short toast appears as the upload
                    // begins and before any response.
                    @Override
                    public void onStart() {
                        super.onStart();
                        ToastUtils.showShort("上传中...");
                    }
                });
    }

    @Override
    public void offlinePay(Map map) {
        EasyHttp.post(ApiUrl.offlinePayUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The parsed body is only checked for null; the presenter is told the
                        // payment is done without any data from the response.
                        StringContext stringContext = new Gson().fromJson(baseResponse.getResponseJson(), StringContext.class);
                        if (mPresenter != null && stringContext != null) {
                            ((OfflinePayPresenter) mPresenter).offlinePayResponse();
                        }
                    }
                });
    }
}
