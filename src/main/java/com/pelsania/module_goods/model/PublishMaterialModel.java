package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IPublishMaterialContract;
import com.pelsania.module_goods.presenter.PublishMaterialPresenter;
import com.priretia.base.bean.StringArrayContext;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.body.UIProgressResponseCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.RxFileTool;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

public class PublishMaterialModel extends BaseModel implements IPublishMaterialContract.Model {

    /**
     * The file parameter is final so the anonymous error handler below can refer to it.
     */
    @Override
    public void uploadImage(final File file) {


        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {

            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Multiplying before dividing keeps the integer result: 250 of 1000 bytes gives
                // 25000 / 1000 = 25, while 250 / 1000 * 100 would give 0.
                final long precent = (100 * bytesRead) / contentLength;

            }
        };


        //上传一个文件 用File创建一个多媒体类型的RequestBody
        EasyHttp.post(ApiUrl.uploadResourceUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .params("uploadFile", file, file.getName(), MediaType.parse("image/*"), callBack)
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // The success toast shows before parsing, so it also appears when the
                        // response has no usable list.
                        ToastUtils.showShort("上传成功");
                        Gson gson = new Gson();
                        StringArrayContext data = gson.fromJson(baseResponse.getResponseJson(), StringArrayContext.class);
                        // Only a non-empty list reaches the presenter, and only its first entry;
                        // any further entries are dropped.
                        if(mPresenter != null && data != null && !ListUtil.isEmpty(data.getContext())) {
                            ((PublishMaterialPresenter)mPresenter).uploadImageResponse(data.getContext().get(0));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        ToastUtils.showShort("上传中...");
                    }

                    @Override
                    public void onError(ApiException e) {
                        // After the base subscriber handles the error, the local file is deleted,
                        // so a failed image upload removes its source file.
                        super.onError(e);
                        RxFileTool.deleteFile(file);
                    }
                });

    }

    @Override
    public void uploadVideo(final File file) {



        // Same flow as the image upload, but with the video endpoint and type; it has no error
        // override, so the file is kept when the upload fails.
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {

            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                final long precent = (100 * bytesRead) / contentLength;

            }
        };


        //上传一个文件 用File创建一个多媒体类型的RequestBody
        EasyHttp.post(ApiUrl.uploadVideoUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .params("uploadFile", file, file.getName(), MediaType.parse("video/*"), callBack)
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ToastUtils.showShort("上传成功");
                        Gson gson = new Gson();
                        StringArrayContext data = gson.fromJson(baseResponse.getResponseJson(), StringArrayContext.class);
                        if(mPresenter != null && data != null && !ListUtil.isEmpty(data.getContext())) {
                            ((PublishMaterialPresenter)mPresenter).uploadVideoResponse(data.getContext().get(0));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        ToastUtils.showShort("上传中...");
                    }
                });

    }

    @Override
    public void materialRelease(Map map) {
        // Same release request as the poster screen's, but here the no-data success callback goes
        // to PublishMaterialPresenter.
        EasyHttp.post(ApiUrl.materialReleaseUrl)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .upJson(new Gson().toJson(map))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        ((PublishMaterialPresenter)mPresenter).materialReleaseResponse();
                    }
                });
    }

}
