/*
 * Declares the roles for loading a store's categories by a String store id. Model.storeCate
 * returns void, so the List of StoreCate arrives through storeCateResponse.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.bean.StoreCate;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

public interface IStoreCategoryContract {

    interface View extends IView {
        void storeCateResponse(List<StoreCate> data);
    }

    interface Presenter extends IPresenter {
        void storeCate(String storeId);

        void storeCateResponse(List<StoreCate> data);
    }

    interface Model extends IModel {
        void storeCate(String storeId);
    }
}
