/*
 * Passes phone-verification calls between a VerifyPhoneModel and a VerifyPhoneActivity.
 * customerVerified sends a mobile code and oldMobileCode sends a raw Map of parameters to the
 * model. The two response methods carry no data and only notify the activity. Because the
 * inherited fields are cast, both must hold these concrete types.
 */
package com.priretia.user.presenter;

import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.VerifyPhoneActivity;
import com.priretia.user.contract.IVerifyPhoneContract;
import com.priretia.user.model.VerifyPhoneModel;

import java.util.Map;

public class VerifyPhonePresenter extends BasePresenterImpl implements IVerifyPhoneContract.Presenter {

    @Override
    public IModel createModel() {
        return new VerifyPhoneModel();
    }

    @Override
    public void customerVerified(String mobileCode) {
        ((VerifyPhoneModel) mIModel).customerVerified(mobileCode);
    }

    @Override
    public void customerVerifiedResponse() {
        ((VerifyPhoneActivity) mIView).customerVerifiedResponse();
    }

    @Override
    public void oldMobileCode(Map map) {
        ((VerifyPhoneModel) mIModel).oldMobileCode(map);
    }

    @Override
    public void oldMobileCodeResponse() {
        ((VerifyPhoneActivity) mIView).oldMobileCodeResponse();
    }

}
