/*
 * Drives publishing a material. uploadImage and uploadVideo send a File to mIModel cast to
 * PublishMaterialModel, and their responses return a String to mIView cast to
 * PublishMaterialActivity. materialRelease sends a raw Map of release data, answered by a
 * data-free materialReleaseResponse.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.activity.PublishMaterialActivity;
import com.pelsania.module_goods.contract.IPublishMaterialContract;
import com.pelsania.module_goods.model.PublishMaterialModel;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.io.File;
import java.util.Map;

public class PublishMaterialPresenter extends BasePresenterImpl implements IPublishMaterialContract.Presenter {

    @Override
    public IModel createModel() {
        return new PublishMaterialModel();
    }

    @Override
    public void uploadImage(File image) {
        ((PublishMaterialModel)mIModel).uploadImage(image);
    }

    /**
     * The String from the model is forwarded untouched; this presenter does not parse or check it.
     */
    @Override
    public void uploadImageResponse(String response) {
        ((PublishMaterialActivity)mIView).uploadImageResponse(response);
    }

    @Override
    public void uploadVideo(File video) {
        ((PublishMaterialModel)mIModel).uploadVideo(video);
    }

    @Override
    public void uploadVideoResponse(String response) {
        ((PublishMaterialActivity)mIView).uploadVideoResponse(response);
    }

    /**
     * Same shape as the release call in PosterPresenter, but routed to PublishMaterialModel and
     * PublishMaterialActivity.
     */
    @Override
    public void materialRelease(Map map) {
        ((PublishMaterialModel)mIModel).materialRelease(map);
    }

    @Override
    public void materialReleaseResponse() {
        ((PublishMaterialActivity)mIView).materialReleaseResponse();
    }
}
