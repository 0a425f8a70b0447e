/*
 * Implements the phone-verification model contract with methods that send no request and call no
 * presenter.
 */
package com.priretia.user.model;

import com.priretia.base.mvp.model.BaseModel;
import com.priretia.user.contract.IVerifyPhoneContract;

import java.util.Map;

public class VerifyPhoneModel extends BaseModel implements IVerifyPhoneContract.Model {
    @Override
    public void customerVerified(String mobile) {

    }

    @Override
    public void oldMobileCode(Map map) {

    }
}
