/*
 * Declares View, Presenter and Model roles with no methods beyond IView, IPresenter and IModel.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface ISearchResultContract {

    interface View extends IView {

    }

    interface Presenter extends IPresenter {

    }

    interface Model extends IModel {

    }
}
