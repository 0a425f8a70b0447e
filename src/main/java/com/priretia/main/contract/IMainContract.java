/*
 * Declares the MVP contract for the main screen: the model runs the count, upgrade and
 * message-read requests, the presenter relays them and their results, and the view receives the
 * count and the upgrade object.
 */
package com.priretia.main.contract;

import com.priretia.base.bean.Upgrade;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IMainContract {
    interface View extends IView {
        void changeCountResponse(int count);

        void upgradeResponse(Upgrade upgrade);
    }

    interface Presenter extends IPresenter {
        void changeCount();

        void changeCountResponse(int count);

        void upgrade();

        void upgradeResponse(Upgrade upgrade);

        /**
         * The message ids travel as one string, passed on unchanged to the model.
         */
        void messageRead(String messageIds);
    }

    interface Model extends IModel {
        void changeCount();

        void upgrade();

        void messageRead(String messageIds);
    }
}
