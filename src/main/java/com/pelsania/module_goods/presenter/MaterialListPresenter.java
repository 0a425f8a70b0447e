/*
 * Connects the material list screen to MaterialListModel for three actions: loading materials of a
 * given type, deleting one by id, and saving a video from a URL. Each request goes to mIModel cast
 * to MaterialListModel, and each result goes back to mIView cast to MaterialListActivity.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.activity.MaterialListActivity;
import com.pelsania.module_goods.contract.IMaterialListContract;
import com.pelsania.module_goods.model.MaterialListModel;
import com.priretia.base.bean.GoodsMaterialShare;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.List;

public class MaterialListPresenter extends BasePresenterImpl implements IMaterialListContract.Presenter {

    @Override
    public IModel createModel() {
        return new MaterialListModel();
    }

    @Override
    public void materialList(String type) {
        ((MaterialListModel)mIModel).materialList(type);
    }

    @Override
    public void materialListResponse(List<GoodsMaterialShare> response) {
        ((MaterialListActivity)mIView).materialListResponse(response);
    }

    @Override
    public void delete(String id) {
        ((MaterialListModel)mIModel).delete(id);
    }

    /**
     * Carries no data, so the activity learns only that a deletion finished, not which id it was.
     */
    @Override
    public void deleteResponse() {
        ((MaterialListActivity)mIView).deleteResponse();
    }

    @Override
    public void saveVideo(String url) {
        ((MaterialListModel)mIModel).saveVideo(url);
    }

    @Override
    public void saveVideoResponse(String filePath) {
        ((MaterialListActivity)mIView).saveVideoResponse(filePath);
    }
}
