/*
 * Declares View, Presenter and Model roles that add nothing to IView, IPresenter and IModel, so
 * only the base types bind implementers.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

//商品列表
public interface IGoodsListContract {

    interface View extends IView {

    }

    interface Presenter extends IPresenter {

    }

    interface Model extends IModel {

    }
}
