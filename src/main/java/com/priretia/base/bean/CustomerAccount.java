/*
 * Customer bank account record with an id, holder name, account number, bank name and an email
 * binding, wrapped in a nested context of the same type. The name, number, bank and email address
 * have setters for editing. customerAccountId and customerEmailId are read-only, so edits made
 * through this bean never change the ids.
 */
package com.priretia.base.bean;

public class CustomerAccount extends BaseBean {

    private CustomerAccount context;
    private String customerAccountId;
    private String customerAccountName;
    private String customerAccountNo;
    private String customerBankName;
    /**
     * customerEmailId is separate from emailAddress, and only the address is editable.
     */
    private String customerEmailId;
    private String emailAddress;

    public CustomerAccount getContext() {
        return context;
    }

    public String getCustomerAccountId() {
        return customerAccountId;
    }

    public String getCustomerAccountName() {
        return customerAccountName;
    }

    public void setCustomerAccountName(String customerAccountName) {
        this.customerAccountName = customerAccountName;
    }

    public String getCustomerAccountNo() {
        return customerAccountNo;
    }

    public void setCustomerAccountNo(String customerAccountNo) {
        this.customerAccountNo = customerAccountNo;
    }

    public String getCustomerBankName() {
        return customerBankName;
    }

    public void setCustomerBankName(String customerBankName) {
        this.customerBankName = customerBankName;
    }

    public String getCustomerEmailId() {
        return customerEmailId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
