/*
 * Backs the add-or-edit address screen, passing four operations (load details by id, add, modify,
 * delete) to AddressModifyModel and each matching result back to AddressModifyActivity. Only the
 * details call returns data; the other three Response methods just signal completion to the view.
 * No state is kept between calls.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.Address;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.AddressModifyActivity;
import com.priretia.user.contract.IAddressModifyContract;
import com.priretia.user.model.AddressModifyModel;

/**
 * 新增/修改收货地址
 */
public class AddressModifyPresenter extends BasePresenterImpl implements IAddressModifyContract.Presenter {

    @Override
    public IModel createModel() {
        return new AddressModifyModel();
    }

    /**
     * Loads an existing address, which arrives later through addressDetailsResponse.
     */
    @Override
    public void addressDetails(String id) {
        ((AddressModifyModel) mIModel).addressDetails(id);
    }

    @Override
    public void addressDetailsResponse(Address address) {
        ((AddressModifyActivity) mIView).addressDetailsResponse(address);
    }

    /**
     * Whether an address is added or modified depends only on which of these two methods the view
     * calls.
     */
    @Override
    public void addAddress(Address address) {
        ((AddressModifyModel) mIModel).addAddress(address);
    }

    @Override
    public void addAddressResponse() {
        ((AddressModifyActivity) mIView).addAddressResponse();
    }

    @Override
    public void modifyAddress(Address address) {
        ((AddressModifyModel) mIModel).modifyAddress(address);
    }

    @Override
    public void modifyAddressResponse() {
        ((AddressModifyActivity) mIView).modifyAddressResponse();
    }

    @Override
    public void deleteAddress(String id) {
        ((AddressModifyModel) mIModel).deleteAddress(id);
    }

    @Override
    public void deleteAddressResponse() {
        ((AddressModifyActivity) mIView).deleteAddressResponse();
    }
}
