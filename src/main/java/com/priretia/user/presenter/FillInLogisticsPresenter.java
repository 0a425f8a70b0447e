/*
 * Submits logistics details for a return. setReturnDeliver forwards the return id and a field map
 * to FillInLogisticsModel. setReturnDeliverResponse tells FillInLogisticsActivity that the
 * submission finished and carries no data.
 */
package com.priretia.user.presenter;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.FillInLogisticsActivity;
import com.priretia.user.contract.IFillInLogisticsIContract;
import com.priretia.user.model.FillInLogisticsModel;

import java.util.Map;

/**
 * 填写物流信息界面的P层
 */
public class FillInLogisticsPresenter extends BasePresenterImpl implements IFillInLogisticsIContract.Presenter {

    @Override
    public IModel createModel() {
        return new FillInLogisticsModel();
    }

    /**
     * The raw Map goes to the model as is, so its keys and value types are set by the caller.
     */
    @Override
    public void setReturnDeliver(String returnId,Map map) {
        ((FillInLogisticsModel) this.mIModel).setReturnDeliver(returnId,map);
    }

    @Override
    public void setReturnDeliverResponse() {
        ((FillInLogisticsActivity) this.mIView).setReturnDeliverResponse();
    }
}
