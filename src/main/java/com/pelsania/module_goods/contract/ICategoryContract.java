/*
 * Declares the roles for fetching every goods category. Model and Presenter start the fetch with
 * no arguments and return void, so the List of Cate comes back through allGoodsCatesResponse,
 * which Presenter and View declare identically.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.bean.Cate;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

//分类
public interface ICategoryContract {

    interface View extends IView {

        void allGoodsCatesResponse(List<Cate> data);

    }

    interface Presenter extends IPresenter {

        void allGoodsCates();

        void allGoodsCatesResponse(List<Cate> data);
    }

    interface Model extends IModel {

        void allGoodsCates();

    }
}
