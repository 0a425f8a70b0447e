/*
 * Declares the roles for searching stores from a raw Map of parameters, with the result returned
 * as StoreListData through storesListResponse.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.bean.StoreListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.Map;

public interface ISearchStoreContract {

    interface View extends IView {
        void storesListResponse(StoreListData data);

    }

    interface Presenter extends IPresenter {

        void storesList(Map params, boolean single);

        void storesListResponse(StoreListData data);

    }

    interface Model extends IModel {

        /**
         * The flag named single in Presenter is named refresh here, and only its position links
         * the two.
         */
        void storesList(Map params, boolean refresh);

    }
}
