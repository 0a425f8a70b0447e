/*
 * Supports the qualification screen: uploading an image file, reading the customer's invoice
 * details, and adding or updating them. Requests go to QualificationModel with their argument
 * unchanged. Results return to QualificationActivity through the matching Response methods.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.QualificationActivity;
import com.priretia.user.contract.IQualificationContract;
import com.priretia.user.model.QualificationModel;

import java.io.File;

/**
 * 完善资质界面的P层
 */
public class QualificationPresenter extends BasePresenterImpl implements IQualificationContract.Presenter {

    @Override
    public IModel createModel() {
        return new QualificationModel();
    }

    //上传图片接口
    @Override
    public void uploadImage(File image) {
        ((QualificationModel) this.mIModel).uploadImage(image);
    }

    /**
     * The upload result is only a String key, handed to the activity as is.
     */
    @Override
    public void uploadImageResponse(String key) {
        ((QualificationActivity) this.mIView).uploadImageResponse(key);
    }




    //获取发票信息接口
    @Override
    public void invoiceDetail() {
        ((QualificationModel) this.mIModel).invoiceDetail();
    }

    @Override
    public void invoiceDetailResponse(CustomerInvoice invoiceInfo) {
        ((QualificationActivity) this.mIView).invoiceDetailResponse(invoiceInfo);
    }





    //新增发票信息接口
    @Override
    public void addInvoice(CustomerInvoice bean) {
        ((QualificationModel) this.mIModel).addInvoice(bean);
    }

    /**
     * addInvoice and modifyInvoice both send a whole CustomerInvoice and answer with no data, so
     * neither response tells the activity what was saved.
     */
    @Override
    public void addInvoiceResponse() {
        ((QualificationActivity) this.mIView).addInvoiceResponse();
    }



    //更新发票信息接口
    @Override
    public void modifyInvoice(CustomerInvoice bean) {
        ((QualificationModel) this.mIModel).modifyInvoice(bean);
    }

    @Override
    public void modifyInvoiceResponse() {
        ((QualificationActivity) this.mIView).modifyInvoiceResponse();
    }


}
