/*
 * Declares the roles for a goods material list that can be loaded, deleted and have a video saved.
 * Each Model call returns void, and each Presenter request has a Response counterpart that matches
 * the View's.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.bean.GoodsMaterialShare;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

public interface IMaterialListContract {

    interface View extends IView {
        /**
         * deleteResponse carries no data, so from it alone a View cannot tell which items were
         * removed.
         */
        void deleteResponse();

        void materialListResponse(List<GoodsMaterialShare> data);

        void saveVideoResponse(String data);

    }

    interface Presenter extends IPresenter {

        void materialList(String id);

        void materialListResponse(List<GoodsMaterialShare> data);

        void delete(String id);

        void deleteResponse();

        void saveVideo(String file);

        void saveVideoResponse(String data);

    }

    interface Model extends IModel {

        void materialList(String goodId);

        void delete(String ids);

        void saveVideo(String file);


    }
}
