/*
 * Declares View, Model and Presenter interfaces for an address list: fetch all addresses, mark one
 * as default by id, and delete one by id. Only the fetch carries data back, as a List of Address.
 * The default and delete callbacks take no arguments, so updated data reaches the View only
 * through addressListResponse.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.Address;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.util.List;

public interface IAddressContract {
    interface View extends IView {
        void addressListResponse(List<Address> result);
        void defaultAddressResponse();
        void deleteAddressResponse();
    }

    interface Model extends IModel {
        void addressList();
        void defaultAddress(String addressId);
        void deleteAddress(String addressId);
    }

    interface Presenter extends IPresenter {
        void addressList();
        void addressListResponse(List<Address> result);

        void defaultAddress(String addressId);
        void defaultAddressResponse();

        void deleteAddress(String addressId);
        void deleteAddressResponse();
    }
}
