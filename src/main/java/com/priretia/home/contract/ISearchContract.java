/*
 * Defines the three roles of the search history screen. The view asks the presenter, and the
 * presenter passes the request on to the model. The model's stored list comes back through the
 * presenter's searchHistoryResponse to the view's method of the same name. Adding and clearing
 * return nothing.
 */
package com.priretia.home.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

/**
 * Search history per store; an empty storeId stands for the global search.
 */
public interface ISearchContract {
    interface View extends IView {
        void searchHistoryResponse(List<String> data);
    }

    interface Presenter extends IPresenter {
        void searchHistory(String storeId);

        void searchHistoryResponse(List<String> data);

        void addHistory(String storeId, String keyword);

        void clearHistory(String storeId);
    }

    interface Model extends IModel {
        void searchHistory(String storeId);

        void addHistory(String storeId, String keyword);

        void clearHistory(String storeId);
    }
}
