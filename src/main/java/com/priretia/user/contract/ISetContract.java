/*
 * Declares roles for loading CustomerInfo, AppShare data and Upgrade info, and for calling
 * removeJpushAlias with an alias. The Model's methods return void; results come back through the
 * Presenter's ...Response methods, which match the View's.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.AppShare;
import com.priretia.base.bean.CustomerInfo;
import com.priretia.base.bean.Upgrade;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface ISetContract {
    interface View extends IView {
        void customerInfoResponse(CustomerInfo customerInfo);

        void getAppShareResponse(AppShare appShare);

        void upgradeResponse(Upgrade appShare);
    }

    interface Presenter extends IPresenter {
        void customerInfo();

        void getAppShare();
        
        /**
         * removeJpushAlias has no Response counterpart on either the Presenter or the View, so its
         * caller gets no result back.
         */
        void removeJpushAlias(String alias);

        void upgrade();

        void customerInfoResponse(CustomerInfo customerInfo);

        void getAppShareResponse(AppShare appShare);

        void upgradeResponse(Upgrade upgrade);
    }

    interface Model extends IModel {
        void customerInfo();

        void getAppShare();
        
        void removeJpushAlias(String alias);

        void upgrade();
    }
}
