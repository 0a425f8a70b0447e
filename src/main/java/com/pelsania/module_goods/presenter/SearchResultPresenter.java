/*
 * Supplies a SearchResultModel for the search result contract and declares no other methods, so it
 * forwards no requests or responses itself.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.contract.ISearchResultContract;
import com.pelsania.module_goods.model.SearchResultModel;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

public class SearchResultPresenter extends BasePresenterImpl implements ISearchResultContract.Presenter {

    @Override
    public IModel createModel() {
        return new SearchResultModel();
    }
}
