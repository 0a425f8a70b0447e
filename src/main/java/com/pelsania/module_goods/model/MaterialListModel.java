/*
 * Loads, deletes and downloads the material shown on a goods material list screen. materialList
 * and delete call endpoints with the id added as a final path segment and report to mPresenter,
 * cast to MaterialListPresenter, while saveVideo downloads a file to the SD card path and reports
 * where it was saved. The list and delete requests carry the saved Bearer_token as the
 * Authorization header; the download does not add one here.
 */
package com.pelsania.module_goods.model;

import com.pelsania.module_goods.contract.IMaterialListContract;
import com.pelsania.module_goods.presenter.MaterialListPresenter;
import com.priretia.base.bean.GoodsMaterialShareList;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.callback.DownloadProgressCallBack;
import com.priretia.base.http.callback.SimpleCallBack;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.subsciber.LoaddingSubscriber;
import com.priretia.base.http.url.ApiUrl;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.RxFileTool;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.ToastUtils;
import com.google.gson.Gson;

public class MaterialListModel extends BaseModel implements IMaterialListContract.Model {

    @Override
    public void materialList(String goodsId) {
        // A POST with no body; the goods id goes into the URL after a slash.
        EasyHttp.post(ApiUrl.materialInfoUrl + "/" + goodsId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(mStateLayout) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        Gson gson = new Gson();
                        GoodsMaterialShareList data = gson.fromJson(baseResponse.getResponseJson(), GoodsMaterialShareList.class);
                        // While a presenter is attached it always gets an answer: the material
                        // list, or null when the bean or its context is missing.
                        if(mPresenter != null) {
                            if(data != null && data.getContext() != null) {
                                ((MaterialListPresenter)mPresenter).materialListResponse(data.getContext().getGoodsMaterialShareVOList());
                            } else {
                                ((MaterialListPresenter)mPresenter).materialListResponse(null);
                            }
                        }
                    }
                });
    }

    @Override
    public void delete(String goodsInfoId) {
        // Only a successful delete reaches the presenter, and it carries no data.
        EasyHttp.delete(ApiUrl.materialDeleteUrl + "/" + goodsInfoId)
                .headers("Authorization", SPUtils.getInstance("pelsania").getString("Bearer_token"))
                .execute(new SimpleCallBack<BaseResponse>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if(mPresenter != null) {
                            ((MaterialListPresenter)mPresenter).deleteResponse();
                        }
                    }
                });
    }

    @Override
    public void saveVideo(String url) {

        if(StringUtils.isEmpty(url)) {
            return;
        }
        // The file name is the current time in milliseconds plus the text after the last dot of
        // the URL; e.g. ".../clip.mp4" at a clock reading of 123 gives "123.mp4". With no dot,
        // lastIndexOf gives -1 and the whole URL becomes the extension.
        String name = System.currentTimeMillis() + "." + url.substring(url.lastIndexOf(".") + 1, url.length());
        EasyHttp.downLoad(url)
                .savePath(RxFileTool.getSDCardPath())
                .saveName(name)
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {

                    }

                    @Override
                    public void onStart() {
                        // A toast and the loading state show as the download starts.
                        ToastUtils.showShort("正在保存");
                        if(mStateLayout != null) {
                            mStateLayout.showState("loading_state", true);
                        }
                    }

                    @Override
                    public void onComplete(String path) {
                        // Completion and failure both restore the "CoreState" state, so the
                        // loading state is cleared either way; only completion tells the
                        // presenter, passing the saved path.
                        if(mStateLayout != null) {
                            mStateLayout.showState("CoreState");
                        }
                        ((MaterialListPresenter)mPresenter).saveVideoResponse(path);
                    }


                    @Override
                    public void onError(ApiException e) {
                        if(mStateLayout != null) {
                            mStateLayout.showState("CoreState");
                        }
                    }
                });;
    }
}
