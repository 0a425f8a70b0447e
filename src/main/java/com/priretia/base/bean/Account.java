/*
 * Account payload holding the token, customer id, checkState and the customer's details. context
 * is a nested Account, so a wrapper and its inner payload share this class.
 */
package com.priretia.base.bean;

public class Account extends BaseBean {

    private Account context;
    private String token;
    private String customerId;
    private int checkState;
    private CustomerDetail customerDetail;

    public Account getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }

    public String getCustomerId() {
        return customerId;
    }

    public int getCheckState() {
        return checkState;
    }

    public CustomerDetail getCustomerDetail() {
        return customerDetail;
    }
}
