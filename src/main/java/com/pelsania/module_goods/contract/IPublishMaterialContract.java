/*
 * Declares the roles for uploading a video or image File, each answered with a String, and for
 * releasing material from a raw Map of parameters.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.io.File;
import java.util.Map;

public interface IPublishMaterialContract {

    interface View extends IView {
        void uploadVideoResponse(String data);

        void uploadImageResponse(String data);

        void materialReleaseResponse();

    }

    interface Presenter extends IPresenter {

        /**
         * The Model counterpart returns void, so the uploaded result's String reaches callers
         * through uploadVideoResponse and uploadImageResponse.
         */
        void uploadVideo(File file);

        void uploadVideoResponse(String data);

        void uploadImage(File file);

        void uploadImageResponse(String data);

        void materialRelease(Map params);

        void materialReleaseResponse();
    }

    interface Model extends IModel {

        void uploadVideo(File file);

        void uploadImage(File file);

        void materialRelease(Map params);
    }
}
