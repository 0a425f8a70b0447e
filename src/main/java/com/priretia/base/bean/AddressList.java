/*
 * Carries a list of Address entries in context, null until set; extends BaseBean.
 */
package com.priretia.base.bean;

import java.util.List;

public class AddressList extends BaseBean {

    private List<Address> context;

    public List<Address> getContext() {
        return context;
    }

    public void setContext(List<Address> context) {
        this.context = context;
    }
}
