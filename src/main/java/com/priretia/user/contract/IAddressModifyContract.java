/*
 * Declares View, Model and Presenter interfaces for a single-address editor: load details by id,
 * add or modify with a full Address object, and delete by id string. Only addressDetailsResponse
 * returns data; the add, modify and delete callbacks signal completion only. Every request is
 * void, so each result comes back through the Presenter's matching Response method and the View's
 * method of the same name.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.Address;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

public interface IAddressModifyContract {
    interface View extends IView {
        void addressDetailsResponse(Address address);
        void addAddressResponse();
        void modifyAddressResponse();
        void deleteAddressResponse();
    }

    interface Model extends IModel {
        void addressDetails(String addressId);
        void addAddress(Address address);
        void modifyAddress(Address address);
        void deleteAddress(String id);
    }

    interface Presenter extends IPresenter {
        void addressDetails(String addressId);
        void addressDetailsResponse(Address address);

        void addAddress(Address address);
        void addAddressResponse();

        void modifyAddress(Address address);
        void modifyAddressResponse();

        void deleteAddress(String id);
        void deleteAddressResponse();
    }
}
