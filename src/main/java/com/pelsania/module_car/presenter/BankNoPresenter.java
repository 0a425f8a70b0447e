/*
 * Fetches a list of bank numbers for the bank-number screen: bankNo passes the request to a
 * BankNoModel, and bankNoResponse hands the resulting list to BankNoActivity. The presenter keeps
 * no state of its own and only relays between the two.
 */
package com.pelsania.module_car.presenter;

import com.pelsania.module_car.activity.BankNoActivity;
import com.pelsania.module_car.contract.IBankNoContract;
import com.pelsania.module_car.model.BankNoModel;
import com.priretia.base.bean.BankNoList;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;

import java.util.List;

public class BankNoPresenter extends BasePresenterImpl implements IBankNoContract.Presenter {
    @Override
    public IModel createModel() {
        return new BankNoModel();
    }

    @Override
    public void bankNo() {
        ((BankNoModel) mIModel).bankNo();
    }

    @Override
    public void bankNoResponse(List<BankNoList.BankNo> data) {
        ((BankNoActivity) mIView).bankNoResponse(data);
    }
}
