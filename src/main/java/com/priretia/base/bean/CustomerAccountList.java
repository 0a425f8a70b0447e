/*
 * Carries a list of CustomerAccount entries in context, null until set; extends BaseBean.
 */
package com.priretia.base.bean;

import java.util.List;

public class CustomerAccountList extends BaseBean {
    private List<CustomerAccount> context;

    public List<CustomerAccount> getContext() {
        return context;
    }

    public void setContext(List<CustomerAccount> context) {
        this.context = context;
    }
}
