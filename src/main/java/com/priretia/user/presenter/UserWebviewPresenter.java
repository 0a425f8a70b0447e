/*
 * Connects a UserWebviewModel to a UserWebviewActivity for three request/response pairs: base
 * configuration, goods details looked up by ebGoodsId, ebGoodsNo and customerId, and share data
 * for an appId. Request methods forward their arguments unchanged to the model. Each ...Response
 * method hands the result straight to the activity without checking it for null. Both inherited
 * fields are cast on every call, so a model or view of another type fails with ClassCastException.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.BaseConfig;
import com.priretia.base.bean.MagicShare;
import com.priretia.base.bean.YinBaoGoods;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.UserWebviewActivity;
import com.priretia.user.contract.IUserWebviewContract;
import com.priretia.user.model.UserWebviewModel;

public class UserWebviewPresenter extends BasePresenterImpl implements IUserWebviewContract.Presenter {

    @Override
    public IModel createModel() {
        return new UserWebviewModel();
    }

    @Override
    public void baseConfig() {
        ((UserWebviewModel) mIModel).baseConfig();
    }

    @Override
    public void baseConfigResponse(BaseConfig baseConfig) {
        ((UserWebviewActivity) mIView).baseConfigResponse(baseConfig);
    }

    @Override
    public void ybGoodsDetails(String ebGoodsId, String ebGoodsNo, String customerId) {
        ((UserWebviewModel) mIModel).ybGoodsDetails(ebGoodsId, ebGoodsNo, customerId);
    }

    @Override
    public void ybGoodsDetailsResponse(YinBaoGoods yinBaoGoods) {
        ((UserWebviewActivity) mIView).ybGoodsDetailsResponse(yinBaoGoods);
    }

    @Override
    public void magicShareData(String appId) {
        ((UserWebviewModel) mIModel).magicShareData(appId);
    }

    @Override
    public void magicShareDataResponse(MagicShare magicShare) {
        ((UserWebviewActivity) mIView).magicShareDataResponse(magicShare);
    }
}
