/*
 * Customer profile with name, account, region, address, contact and employee fields, plus a nested
 * context of the same type. Region ids are Strings here, not longs as in Address.
 */
package com.priretia.base.bean;

public class CustomerDetail extends BaseBean {

    private CustomerDetail context;
    private String customerId;
    private String customerName;
    private String customerAccount;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String customerAddress;
    private String contactName;
    private String contactPhone;
    private String employeeName;

    public CustomerDetail getContext() {
        return context;
    }

    /**
     * customerId has a setter but no getter, so code here can fill it in but cannot read it back.
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * customerAccount and employeeName have getters only, so edits made through this bean never
     * change them.
     */
    public String getCustomerAccount() {
        return customerAccount;
    }

    /**
     * These ids stay null when never set, since a String has no 0 default, so compare them with a
     * null check.
     */
    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getEmployeeName() {
        return employeeName;
    }
}
