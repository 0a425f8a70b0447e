/*
 * Declares the roles for loading a store document by String id. The result is a Store, the type
 * IStoreContract also receives, although that contract looks stores up by a long id.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.bean.Store;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IStoreInfoContract {

    interface View extends IView {
        void storeDocumentResponse(Store data);

    }

    interface Presenter extends IPresenter {

        void storeDocument(String id);

        void storeDocumentResponse(Store data);


    }

    interface Model extends IModel {

        void storeDocument(String id);

    }
}
