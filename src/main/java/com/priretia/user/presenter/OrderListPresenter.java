/*
 * Loads base configuration for the order screen. baseConfig asks OrderListModel for it, and
 * baseConfigResponse passes the resulting BaseConfig to OrderListActivity unchanged.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.BaseConfig;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.OrderListActivity;
import com.priretia.user.contract.IOrderListContract;
import com.priretia.user.model.OrderListModel;

/**
 * 我的订单界面P层
 */
public class OrderListPresenter extends BasePresenterImpl implements IOrderListContract.Presenter {

    @Override
    public IModel createModel() {
        return new OrderListModel();
    }

    //获取基础配置接口
    @Override
    public void baseConfig() {
        ((OrderListModel) this.mIModel).baseConfig();
    }

    /**
     * The presenter stores nothing, so each new config request goes to the model again.
     */
    @Override
    public void baseConfigResponse(BaseConfig config) {
        ((OrderListActivity) this.mIView).baseConfigResponse(config);
    }

}
