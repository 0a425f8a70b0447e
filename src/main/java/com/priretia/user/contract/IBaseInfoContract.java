/*
 * Declares View, Model and Presenter interfaces for a profile screen covering two records, the
 * customer detail and the invoice, each with a fetch and a modify, plus an image upload. Fetches
 * return CustomerDetail or CustomerInvoice, and modifies signal completion only. uploadImage takes
 * a local File and answers with a url String. Every request is void and has a Response counterpart
 * on Presenter and View, so the uploaded url can only be received through uploadImageResponse.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.CustomerDetail;
import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.io.File;

public interface IBaseInfoContract {
    interface View extends IView {
        void baseInfoResponse(CustomerDetail customerDetail);
        void modifyBaseInfoResponse();
        void invoiceDetailResponse(CustomerInvoice invoice);
        void modifyInvoiceResponse();
        void uploadImageResponse(String url);
    }

    interface Model extends IModel {
        void baseInfo();
        void modifyBaseInfo(CustomerDetail customerDetail);
        void invoiceDetail();
        void modifyInvoice(CustomerInvoice invoice);
        void uploadImage(File file);
    }

    interface Presenter extends IPresenter {
        void baseInfo();
        void baseInfoResponse(CustomerDetail customerDetail);

        void modifyBaseInfo(CustomerDetail customerDetail);
        void modifyBaseInfoResponse();

        void invoiceDetail();
        void invoiceDetailResponse(CustomerInvoice invoice);

        void modifyInvoice(CustomerInvoice invoice);
        void modifyInvoiceResponse();

        void uploadImage(File file);
        void uploadImageResponse(String url);
    }
}
