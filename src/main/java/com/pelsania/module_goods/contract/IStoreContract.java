/*
 * Declares the roles for a store page: store info, cart count, freight templates, and following or
 * unfollowing a store. Every id here is a long.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.bean.FreightTemp;
import com.priretia.base.bean.Store;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

public interface IStoreContract {

    interface View extends IView {
        void storeInfoResponse(Store data);

        void cartGoodsCountResponse(int data);

        void freightTemplateListResponse(List<FreightTemp> data);

    }

    interface Presenter extends IPresenter {

        void storeInfo(long id);

        void storeInfoResponse(Store data);

        void cartGoodsCount();

        void cartGoodsCountResponse(int data);

        /**
         * The Presenter calls this parameter id while Model calls it templateId. Both are long,
         * and only position links them.
         */
        void freightTemplateList(long id);

        void freightTemplateListResponse(List<FreightTemp> data);

        /**
         * storeFollow and storeCancelFollow have no Response method, so this contract gives no
         * callback for their outcome.
         */
        void storeFollow(long id);

        void storeCancelFollow(long id);
    }

    interface Model extends IModel {

        /**
         * Each Model method returns void, so store info, the cart count and the freight templates
         * come back only as callbacks.
         */
        void storeInfo(long storeId);

        void cartGoodsCount();

        void freightTemplateList(long templateId);

        void storeFollow(long attention_id);

        void storeCancelFollow(long attention_id);

    }
}
