/*
 * Read-only shipment record that may be nested one level under a context of the same type.
 */
package com.priretia.base.bean;

public class Logistics extends BaseBean {

    private Logistics context;
    /**
     * company/no and logisticCompanyName/logisticNo are independent fields; nothing copies one
     * pair into the other, so a reader must check whichever pair the data filled.
     */
    private String company;
    private String no;
    // the express code is BaseBean's code field
    private String logisticCompanyName;
    private String logisticNo;
    private String logisticStandardCode;

    public Logistics getContext() {
        return context;
    }

    public String getCompany() {
        return company;
    }

    public String getNo() {
        return no;
    }

    public String getLogisticCompanyName() {
        return logisticCompanyName;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public String getLogisticStandardCode() {
        return logisticStandardCode;
    }
}
