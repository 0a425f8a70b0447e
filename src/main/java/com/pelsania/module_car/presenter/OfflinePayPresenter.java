/*
 * Supports offline payment in two steps. uploadImage sends a file to an OfflinePayModel, and
 * uploadImageResponse returns a path string to OfflinePayActivity. offlinePay then submits a map,
 * and its response carries no data. Nothing here forces the upload to come before the submission.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.activity.OfflinePayActivity;
import com.pelsania.module_car.contract.IOfflinePayContract;
import com.pelsania.module_car.model.OfflinePayModel;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.io.File;
import java.util.Map;

public class OfflinePayPresenter extends BasePresenterImpl implements IOfflinePayContract.Presenter {
    @Override
    public IModel createModel() {
        return new OfflinePayModel();
    }

    @Override
    public void uploadImage(File file) {
        ((OfflinePayModel) mIModel).uploadImage(file);
    }

    @Override
    public void uploadImageResponse(String path) {
        ((OfflinePayActivity) mIView).uploadImageResponse(path);
    }

    @Override
    public void offlinePay(Map map) {
        ((OfflinePayModel) mIModel).offlinePay(map);
    }

    @Override
    public void offlinePayResponse() {
        ((OfflinePayActivity) mIView).offlinePayResponse();
    }
}
