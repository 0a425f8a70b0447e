/*
 * Invoice data built through setters; of the written fields only type, projectKey and projectName
 * have getters, while customerInvoiceId can be read but never set here.
 */
package com.priretia.base.bean;

public class Invoice extends BaseBean {

    private String customerInvoiceId;
    /**
     * id is separate from customerInvoiceId: setId writes this field and getCustomerInvoiceId
     * reads the other, so a value passed to setId is never returned by that getter.
     */
    private String id;
    private int type;
    private int flag;
    private String title;
    private String identification;
    private String projectKey;
    private String projectName;

    public String getCustomerInvoiceId() {
        return customerInvoiceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
