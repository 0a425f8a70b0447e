/*
 * Connects the concerned-store screen to ConcernedStoreModel. getStores loads stores for the given
 * query map, and getStoresResponse hands the resulting StoreListData to ConcernedStoreActivity.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.StoreListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.ConcernedStoreActivity;
import com.priretia.user.contract.IConcernedStoreContract;
import com.priretia.user.model.ConcernedStoreModel;

import java.util.List;
import java.util.Map;

public class ConcernedStorePresenter extends BasePresenterImpl implements IConcernedStoreContract.Presenter {

    @Override
    public IModel createModel() {
        return new ConcernedStoreModel();
    }

    @Override
    public void getStores(Map map) {
        ((ConcernedStoreModel) mIModel).getStores(map);
    }

    @Override
    public void getStoresResponse(StoreListData data) {
        ((ConcernedStoreActivity) mIView).getStoresResponse(data);
    }

    /**
     * The ids list goes to the model unchanged.
     */
    @Override
    public void cancelAttention(List ids) {
        ((ConcernedStoreModel) mIModel).cancelAttention(ids);
    }

}
