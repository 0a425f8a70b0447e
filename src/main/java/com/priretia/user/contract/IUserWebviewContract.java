/*
 * Declares roles that load MagicShare data by id, a BaseConfig, and YinBaoGoods details. Each
 * Presenter request has a Model method of the same name, and results return through Presenter
 * ...Response methods that match the View's.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.BaseConfig;
import com.priretia.base.bean.MagicShare;
import com.priretia.base.bean.YinBaoGoods;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IUserWebviewContract {
    interface View extends IView {
        void magicShareDataResponse(MagicShare magicShare);

        void baseConfigResponse(BaseConfig baseConfig);

        void ybGoodsDetailsResponse(YinBaoGoods yinBaoGoods);
    }

    interface Presenter extends IPresenter {
        void magicShareData(String id);

        void baseConfig();

        /**
         * ybGoodsDetails takes three Strings, goodsId, isBody and specId, in that order; the Model
         * calls the first one id.
         */
        void ybGoodsDetails(String goodsId, String isBody,String specId);

        void magicShareDataResponse(MagicShare magicShare);

        void baseConfigResponse(BaseConfig baseConfig);

        void ybGoodsDetailsResponse(YinBaoGoods yinBaoGoods);
    }

    interface Model extends IModel {
        void magicShareData(String id);

        void baseConfig();

        void ybGoodsDetails(String id, String isBody,String specId);
    }
}
