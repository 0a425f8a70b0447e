/*
 * Wraps a list of ExpressCompany entries under context; the getter hands back the stored list
 * itself, not a copy.
 */
package com.priretia.base.bean;

import java.util.List;

public class ExpressCompanyList extends BaseBean {
    private List<ExpressCompany> context;

    public List<ExpressCompany> getContext() {
        return context;
    }

    public void setContext(List<ExpressCompany> context) {
        this.context = context;
    }
}
