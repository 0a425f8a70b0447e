/*
 * Declares the bank-number exchange between three roles: the Model exposes a no-argument bankNo
 * request, the View receives the resulting List of BankNoList.BankNo, and the Presenter declares
 * both signatures.
 */
package com.pelsania.module_car.contract;

import com.priretia.base.bean.BankNoList;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

public interface IBankNoContract {
    interface View extends IView {
        void bankNoResponse(List<BankNoList.BankNo> bankNoList);
    }

    interface Model extends IModel{
        void bankNo();
    }

    interface Presenter extends IPresenter{
        void bankNo();
        void bankNoResponse(List<BankNoList.BankNo> bankNoList);
    }
}
