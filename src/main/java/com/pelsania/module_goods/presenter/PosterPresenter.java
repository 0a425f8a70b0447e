/*
 * Passes a material-release map to mIModel cast to PosterModel and signals completion, with no
 * payload, to mIView cast to PosterActivity.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.activity.PosterActivity;
import com.pelsania.module_goods.contract.IPosterContract;
import com.pelsania.module_goods.model.PosterModel;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.Map;

public class PosterPresenter extends BasePresenterImpl implements IPosterContract.Presenter {

    @Override
    public IModel createModel() {
        return new PosterModel();
    }

    /**
     * The map is a raw type, so its keys and values are not checked at compile time; it is handed
     * on as received.
     */
    @Override
    public void materialRelease(Map map) {
        ((PosterModel)mIModel).materialRelease(map);
    }

    @Override
    public void materialReleaseResponse() {
        ((PosterActivity)mIView).materialReleaseResponse();
    }
}
