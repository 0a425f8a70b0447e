/*
 * Declares the roles for releasing material from a raw Map of parameters, whose keys and values
 * the compiler leaves unchecked. Success is signalled by a response with no data.
 */
package com.pelsania.module_goods.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.Map;

public interface IPosterContract {

    interface View extends IView {

        void materialReleaseResponse();

    }

    interface Presenter extends IPresenter {

        void materialRelease(Map params);

        void materialReleaseResponse();
    }

    interface Model extends IModel {

        void materialRelease(Map params);
    }
}
