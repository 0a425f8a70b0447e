/*
 * Pairs a company info id with an int supportInvoice value. The context field can hold a list of
 * further entries of the same type, and the outer object's own fields stay separate from those of
 * the listed entries.
 */
package com.priretia.base.bean;

import java.util.List;

public class SupportInvoice extends BaseBean {
    private List<SupportInvoice> context;
    private long companyInfoId;
    private int supportInvoice;

    public List<SupportInvoice> getContext() {
        return context;
    }

    public void setContext(List<SupportInvoice> context) {
        this.context = context;
    }

    public long getCompanyInfoId() {
        return companyInfoId;
    }

    public void setCompanyInfoId(long companyInfoId) {
        this.companyInfoId = companyInfoId;
    }

    public int getSupportInvoice() {
        return supportInvoice;
    }

    public void setSupportInvoice(int supportInvoice) {
        this.supportInvoice = supportInvoice;
    }
}
