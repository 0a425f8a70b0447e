/*
 * Declares roles for reading, adding and modifying a CustomerInvoice, and for uploading an image
 * File whose result is a String src. Model methods return void, so outcomes come back through the
 * Presenter's ...Response methods, which have the same signatures as the View's.
 */
package com.priretia.user.contract;

import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.io.File;

public interface IQualificationContract {
    interface View extends IView {
        void invoiceDetailResponse(CustomerInvoice customerInvoice);

        void uploadImageResponse(String src);

        void addInvoiceResponse();

        void modifyInvoiceResponse();
    }

    interface Presenter extends IPresenter {
        /**
         * invoiceDetail takes no argument, so the caller does not pick which invoice it loads.
         */
        void invoiceDetail();

        void uploadImage(File file);

        void addInvoice(CustomerInvoice invoice);

        void modifyInvoice(CustomerInvoice invoice);

        void invoiceDetailResponse(CustomerInvoice customerInvoice);

        void uploadImageResponse(String src);

        void addInvoiceResponse();

        void modifyInvoiceResponse();
    }

    interface Model extends IModel {
        void invoiceDetail();

        void uploadImage(File file);

        void addInvoice(CustomerInvoice invoice);

        void modifyInvoice(CustomerInvoice invoice);
    }
}
