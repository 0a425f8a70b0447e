/*
 * Declares a phone check: customerVerified sends a mobile String and oldMobileCode sends a raw
 * params Map. Each one completes through an argument-less Response method on both the Presenter
 * and the View.
 */
package com.priretia.user.contract;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.Map;

public interface IVerifyPhoneContract {
    interface View extends IView {
        void customerVerifiedResponse();

        void oldMobileCodeResponse();
    }

    interface Presenter extends IPresenter {
        void customerVerified(String mobile);

        void oldMobileCode(Map params);

        void customerVerifiedResponse();

        void oldMobileCodeResponse();
    }

    interface Model extends IModel {
        void customerVerified(String mobile);

        void oldMobileCode(Map params);
    }
}
