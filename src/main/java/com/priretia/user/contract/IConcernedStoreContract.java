/*
 * Declares View, Model and Presenter interfaces for a followed-store list: a fetch with a raw Map
 * answered by StoreListData, and cancelAttention with a raw List of store ids. None of the three
 * interfaces declares a Response method for cancelAttention.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.StoreListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;
import java.util.Map;

public interface IConcernedStoreContract {
    interface View extends IView {
        void getStoresResponse(StoreListData result);
    }

    interface Model extends IModel {
        void getStores(Map map);
        void cancelAttention(List storeId);
    }

    interface Presenter extends IPresenter {
        void getStores(Map map);
        void getStoresResponse(StoreListData result);

        void cancelAttention(List storeId);
    }
}
