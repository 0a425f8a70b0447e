/*
 * Backs the personal information screen with load and save operations for customer details and for
 * invoice data, plus an image upload. Each request method forwards to BaseInfoModel, and each
 * Response method forwards to BaseInfoActivity. The upload result comes back as a uri string.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.CustomerDetail;
import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.BaseInfoActivity;
import com.priretia.user.contract.IBaseInfoContract;
import com.priretia.user.model.BaseInfoModel;

import java.io.File;

/**
 * 个人信息页
 */
public class BaseInfoPresenter extends BasePresenterImpl implements IBaseInfoContract.Presenter {

    /**
     * Every cast to BaseInfoModel below relies on mIModel holding the object created here.
     */
    @Override
    public IModel createModel() {
        return new BaseInfoModel();
    }

    @Override
    public void baseInfo() {
        ((BaseInfoModel) mIModel).baseInfo();
    }

    @Override
    public void baseInfoResponse(CustomerDetail customerDetail) {
        ((BaseInfoActivity) mIView).baseInfoResponse(customerDetail);
    }

    @Override
    public void modifyBaseInfo(CustomerDetail customerDetail) {
        ((BaseInfoModel) mIModel).modifyBaseInfo(customerDetail);
    }

    /**
     * Save calls report success only, and the view gets no updated details back.
     */
    @Override
    public void modifyBaseInfoResponse() {
        ((BaseInfoActivity) mIView).modifyBaseInfoResponse();
    }

    @Override
    public void invoiceDetail() {
        ((BaseInfoModel) mIModel).invoiceDetail();
    }

    @Override
    public void invoiceDetailResponse(CustomerInvoice customerInvoice) {
        ((BaseInfoActivity) mIView).invoiceDetailResponse(customerInvoice);
    }

    @Override
    public void modifyInvoice(CustomerInvoice customerInvoice) {
        ((BaseInfoModel) mIModel).modifyInvoice(customerInvoice);
    }

    @Override
    public void modifyInvoiceResponse() {
        ((BaseInfoActivity) mIView).modifyInvoiceResponse();
    }

    /**
     * The File is passed to the model as given, and its result returns as a uri string through
     * uploadImageResponse.
     */
    @Override
    public void uploadImage(File file) {
        ((BaseInfoModel) mIModel).uploadImage(file);
    }

    @Override
    public void uploadImageResponse(String uri) {
        ((BaseInfoActivity) mIView).uploadImageResponse(uri);
    }
}
