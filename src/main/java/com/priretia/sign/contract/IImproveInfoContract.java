/*
 * Declares the roles for completing a customer profile: image upload, profile submission, invoice
 * save and invoice lookup. The Presenter repeats each Model request and adds the *Response
 * callbacks that ImproveInfoModel calls once the matching HTTP call succeeds. Adding a request
 * therefore means adding a method to all three interfaces.
 */
package com.priretia.sign.contract;

import com.priretia.base.bean.Account;
import com.priretia.base.bean.CustomerDetail;
import com.priretia.base.bean.CustomerInvoice;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.mvp.view.IView;

import java.io.File;

public interface IImproveInfoContract {
    interface Model extends IModel {
        /**
         * ImproveInfoModel sends token as a Bearer authorization header, with the prefix added by
         * the model.
         */
        void uploadImage(File file, String action, String token);

        void improveInfo(CustomerDetail customerDetail);

        void addInvoice(CustomerInvoice customerInvoice, String token);

        void invoiceDetail(String token);
    }

    interface View extends IView {
        /**
         * action is handed back unchanged from uploadImage, so the receiver can tell which upload
         * produced url.
         */
        void uploadImageResponse(String url, String action);

        void improveInfoResponse(Account account);

        void addInvoiceResponse();

        void invoiceDetailResponse(CustomerInvoice customerInvoice);

    }

    interface Presenter extends IPresenter {
        void uploadImage(File file, String action, String token);

        void addInvoice(CustomerInvoice customerInvoice, String token);

        void invoiceDetail(String token);

        void improveInfo(CustomerDetail customerDetail);

        void improveInfoResponse(Account account);

        void addInvoiceResponse();

        void uploadImageResponse(String url, String action);

        void invoiceDetailResponse(CustomerInvoice customerInvoice);
    }
}
