/*
 * Relays the profile-completion screen's work between ImproveInfoModel and ImproveInfoActivity in
 * four request/response pairs: image upload, profile save, invoice lookup and invoice add.
 * Requests are cast to the inherited model field and forwarded as given. Results are cast to the
 * inherited view field and forwarded. The presenter stores nothing between a request and its
 * response, so ordering is left to the model and the activity.
 */
package com.priretia.sign.presenter;

import com.priretia.base.bean.Account;
import com.priretia.base.bean.CustomerDetail;
import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.sign.activity.ImproveInfoActivity;
import com.priretia.sign.contract.IImproveInfoContract;
import com.priretia.sign.model.ImproveInfoModel;

import java.io.File;

public class ImproveInfoPresenter extends BasePresenterImpl implements IImproveInfoContract.Presenter {

    @Override
    public IModel createModel() {
        return new ImproveInfoModel();
    }

    @Override
    public void uploadImage(File file, String fileFolder, String contentType) {
        ((ImproveInfoModel)mIModel).uploadImage(file,fileFolder,contentType);
    }

    /**
     * Forwards both the stored path reported for the upload and the local file path, in that
     * order, so the activity receives both.
     */
    @Override
    public void uploadImageResponse(String ossPath,String filePath) {
        ((ImproveInfoActivity)mIView).uploadImageResponse(ossPath,filePath);
    }

    @Override
    public void improveInfo(CustomerDetail customerDetail) {
        ((ImproveInfoModel)mIModel).improveInfo(customerDetail);
    }

    @Override
    public void improveInfoResponse(Account account) {
        ((ImproveInfoActivity)mIView).improveInfoResponse(account);
    }

    @Override
    public void invoiceDetail(String customerInvoiceId) {
        ((ImproveInfoModel)mIModel).invoiceDetail(customerInvoiceId);
    }

    @Override
    public void invoiceDetailResponse(CustomerInvoice customerInvoice) {
        ((ImproveInfoActivity)mIView).invoiceDetailResponse(customerInvoice);
    }

    /**
     * isSameInvoice is a String rather than a boolean and reaches the model exactly as the caller
     * passed it.
     */
    @Override
    public void addInvoice(CustomerInvoice customerInvoice, String isSameInvoice) {
        ((ImproveInfoModel)mIModel).addInvoice(customerInvoice,isSameInvoice);
    }

    @Override
    public void addInvoiceResponse() {
        ((ImproveInfoActivity)mIView).addInvoiceResponse();
    }
}
