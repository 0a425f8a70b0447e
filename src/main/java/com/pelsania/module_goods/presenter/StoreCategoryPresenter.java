/*
 * Fetches a store's categories: storeCate passes a String id to mIModel cast to
 * StoreCategoryModel, and storeCateResponse hands the StoreCate list to mIView cast to
 * StoreCategoryActivity.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.activity.StoreCategoryActivity;
import com.pelsania.module_goods.contract.IStoreCategoryContract;
import com.pelsania.module_goods.model.StoreCategoryModel;
import com.priretia.base.bean.StoreCate;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.List;

public class StoreCategoryPresenter extends BasePresenterImpl implements IStoreCategoryContract.Presenter {

    @Override
    public IModel createModel() {
        return new StoreCategoryModel();
    }

    /**
     * The id is a String here, while StorePresenter addresses stores by a long.
     */
    @Override
    public void storeCate(String id) {
        ((StoreCategoryModel)mIModel).storeCate(id);
    }

    @Override
    public void storeCateResponse(List<StoreCate> response) {
        ((StoreCategoryActivity)mIView).storeCateResponse(response);
    }
}
