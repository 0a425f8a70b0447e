/*
 * Declares the offline-payment contract: uploadImage sends a File and its callback returns a URL
 * string, while offlinePay sends a raw Map and its callback carries no data. The Presenter
 * declares all four.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.io.File;
import java.util.Map;

public interface IOfflinePayContract {
    interface View extends IView {
        void uploadImageResponse(String url);

        void offlinePayResponse();
    }

    interface Model extends IModel {
        void uploadImage(File file);

        void offlinePay(Map m);
    }

    interface Presenter extends IPresenter {
        void uploadImageResponse(String url);

        void uploadImage(File file);

        void offlinePay(Map m);

        void offlinePayResponse();
    }
}
