/*
 * Defines how one BaseConfig is fetched: the Presenter's baseConfig starts the request, the Model
 * performs it, and baseConfigResponse on the Presenter and the View carries the result.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.BaseConfig;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IOrderListContract {
    interface View extends IView {
        void baseConfigResponse(BaseConfig baseConfig);
    }

    interface Presenter extends IPresenter {
        void baseConfig();

        void baseConfigResponse(BaseConfig baseConfig);
    }

    interface Model extends IModel {
        void baseConfig();
    }
}
