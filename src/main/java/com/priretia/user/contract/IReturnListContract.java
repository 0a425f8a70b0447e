/*
 * Declares roles for a return list requested with a raw params Map, plus detail lookup and
 * cancellation of one return by code. The Model's void methods pair with Presenter ...Response
 * methods that match the View's; the list arrives as one ReturnListData object rather than a List.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.Return;
import com.priretia.base.bean.ReturnListData;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.Map;

public interface IReturnListContract {
    interface View extends IView {
        void returnListResponse(ReturnListData data);

        void returnDetailsResponse(Return returnInfo);

        void cancelReturnResponse();
    }

    interface Presenter extends IPresenter {
        void returnList(Map params);

        void returnDetails(String code);

        void cancelReturn(String code);

        void returnListResponse(ReturnListData data);

        void returnDetailsResponse(Return returnInfo);

        void cancelReturnResponse();
    }

    interface Model extends IModel {
        void returnList(Map params);

        void returnDetails(String code);

        void cancelReturn(String code);
    }
}
