/*
 * Declares View, Presenter and Model roles that add no methods to IView, IPresenter and IModel, so
 * implementers only satisfy those bases.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IGoodsContract {

    interface View extends IView {

    }

    interface Presenter extends IPresenter {

    }

    interface Model extends IModel {

    }
}
