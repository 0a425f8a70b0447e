/*
 * Connects the category screen to its data: allGoodsCates passes the request to mIModel cast to
 * CategoryModel, and allGoodsCatesResponse hands the returned Cate list to mIView cast to
 * CategoryFragment.
 */
package com.pelsania.module_goods.presenter;

import com.pelsania.module_goods.contract.ICategoryContract;
import com.pelsania.module_goods.fragment.CategoryFragment;
import com.pelsania.module_goods.model.CategoryModel;
import com.priretia.base.bean.Cate;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.List;

public class CategoryPresenter extends BasePresenterImpl implements ICategoryContract.Presenter  {

    @Override
    public IModel createModel() {
        return new CategoryModel();
    }

    @Override
    public void allGoodsCates() {
        ((CategoryModel)mIModel).allGoodsCates();
    }

    /**
     * The list goes to the fragment as received, so a null or empty list reaches it unchanged.
     */
    @Override
    public void allGoodsCatesResponse(List<Cate> response) {
        ((CategoryFragment)mIView).allGoodsCatesResponse(response);
    }
}
