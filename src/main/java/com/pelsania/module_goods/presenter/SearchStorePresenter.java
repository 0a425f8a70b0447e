/*
 * Forwards store search queries, as a raw Map plus an isFirst flag, to mIModel cast to
 * SearchStoreModel. It passes the StoreListData result to mIView cast to SearchStoreFragment.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.contract.ISearchStoreContract;
import com.pelsania.module_goods.fragment.SearchStoreFragment;
import com.pelsania.module_goods.model.SearchStoreModel;
import com.priretia.base.bean.StoreListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.Map;

public class SearchStorePresenter extends BasePresenterImpl implements ISearchStoreContract.Presenter {

    @Override
    public IModel createModel() {
        return new SearchStoreModel();
    }

    /**
     * isFirst is not read here; it travels with the map to the model unchanged.
     */
    @Override
    public void storesList(Map data, boolean isFirst) {
        ((SearchStoreModel)mIModel).storesList(data, isFirst);
    }

    @Override
    public void storesListResponse(StoreListData response) {
        ((SearchStoreFragment)mIView).storesListResponse(response);
    }
}
