/*
 * Drives the address list screen. It asks AddressModel to load the list, set a default or delete
 * an address, and passes the results to AddressActivity. Each method is one cast and call, with no
 * state held.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.Address;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.AddressActivity;
import com.priretia.user.contract.IAddressContract;
import com.priretia.user.model.AddressModel;

import java.util.List;

/**
 * 收货地址
 */
public class AddressPresenter extends BasePresenterImpl implements IAddressContract.Presenter {

    @Override
    public IModel createModel() {
        return new AddressModel();
    }

    @Override
    public void addressList() {
        ((AddressModel) mIModel).addressList();
    }

    /**
     * The list is passed as received, so an empty list reaches the view unchanged.
     */
    @Override
    public void addressListResponse(List<Address> list) {
        ((AddressActivity) mIView).addressListResponse(list);
    }

    /**
     * Takes the id of the address to make the default.
     */
    @Override
    public void defaultAddress(String id) {
        ((AddressModel) mIModel).defaultAddress(id);
    }

    @Override
    public void defaultAddressResponse() {
        ((AddressActivity) mIView).defaultAddressResponse();
    }

    @Override
    public void deleteAddress(String id) {
        ((AddressModel) mIModel).deleteAddress(id);
    }

    @Override
    public void deleteAddressResponse() {
        ((AddressActivity) mIView).defaultAddressResponse();
    }
}
