/*
 * Declares empty View, Presenter and Model roles that add nothing to IView, IPresenter and IModel.
 */
package com.priretia.user.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IVersionContract {
    interface View extends IView {

    }

    interface Presenter extends IPresenter {

    }

    interface Model extends IModel {

    }
}
