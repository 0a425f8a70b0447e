/*
 * Passes the screen's search-history calls on to SearchModel and hands the model's list back to
 * the screen. mIModel and mIView are cast to the concrete SearchModel and SearchActivity, so this
 * presenter works only with those two classes. The model it uses is the one createModel returns.
 */
package com.priretia.home.presenter;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.home.activity.SearchActivity;
import com.priretia.home.contract.ISearchContract;
import com.priretia.home.model.SearchModel;

import java.util.List;

public class SearchPresenter extends BasePresenterImpl implements ISearchContract.Presenter {

    @Override
    public IModel createModel() {
        return new SearchModel();
    }

    @Override
    public void searchHistory(String storeId) {
        ((SearchModel) mIModel).searchHistory(storeId);
    }

    @Override
    public void searchHistoryResponse(List<String> data) {
        ((SearchActivity) mIView).searchHistoryResponse(data);
    }

    @Override
    public void addHistory(String storeId, String keyword) {
        ((SearchModel) mIModel).addHistory(storeId, keyword);
    }

    @Override
    public void clearHistory(String storeId) {
        ((SearchModel) mIModel).clearHistory(storeId);
    }
}
