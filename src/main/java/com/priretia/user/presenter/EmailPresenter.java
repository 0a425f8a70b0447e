/*
 * Connects the email screen to EmailModel. Each request method (list, add, modify, delete)
 * forwards its argument unchanged to the model. Each matching Response method passes the model's
 * result straight to EmailActivity. Nothing is validated or stored here.
 */
package com.priretia.user.presenter;

import com.priretia.base.bean.CustomerAccount;
import com.priretia.base.mvp.model.IModel;
import com.priretia.base.mvp.presenter.BasePresenterImpl;
import com.priretia.user.activity.EmailActivity;
import com.priretia.user.contract.IEmailContract;
import com.priretia.user.model.EmailModel;

import java.util.List;

/**
 * 我的系统通知邮箱界面的P层
 */
public class EmailPresenter extends BasePresenterImpl implements IEmailContract.Presenter {

    /**
     * Supplies the model type that every request method casts mIModel to; if mIModel held another
     * type, each cast would throw ClassCastException.
     */
    @Override
    public IModel createModel() {
        return new EmailModel();
    }

    /*获取 更多邮箱列表*/
    @Override
    public void getEmailList() {
        ((EmailModel) this.mIModel).getEmailList();
    }

    /**
     * Passes the list through as given, null or empty included; the view decides how to show it.
     */
    @Override
    public void getEmailListResponse(List<CustomerAccount> emailList) {
        ((EmailActivity) this.mIView).getEmailListResponse(emailList);
    }

    /*新增邮箱*/
    @Override
    public void addEmail(CustomerAccount form) {
        ((EmailModel) this.mIModel).addEmail(form);
    }

    @Override
    public void addEmailResponse() {
        ((EmailActivity) this.mIView).addEmailResponse();
    }

    /*编辑邮箱*/
    @Override
    public void modifyEmail(CustomerAccount form) {
        ((EmailModel) this.mIModel).modifyEmail(form);
    }

    @Override
    public void modifyEmailResponse() {
        ((EmailActivity) this.mIView).modifyEmailResponse();
    }

    /*删除邮箱*/
    @Override
    public void deleteEmail(String email) {
        ((EmailModel) this.mIModel).deleteEmail(email);
    }

    @Override
    public void deleteEmailResponse() {
        ((EmailActivity) this.mIView).deleteEmailResponse();
    }



}
