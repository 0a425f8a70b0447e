/*
 * Invoice qualification record: company identity, tax number, contact, bank details and several
 * image strings, plus review status and rejectReason, wrapped in a nested context of the same
 * type. Editable fields have setters. customerInvoiceId, checkState, rejectReason and the two
 * ID-card strings are read-only, so changes made through this bean leave them as parsed.
 */
package com.priretia.base.bean;

public class CustomerInvoice extends BaseBean {

    private CustomerInvoice context;
    private String customerInvoiceId;
    /**
     * checkState is a String here, unlike Account.checkState which is an int, so compare it with
     * equals, not ==.
     */
    private String checkState;
    /**
     * rejectReason has only a getter, so it can be shown but not cleared through this bean.
     */
    private String rejectReason;
    private String companyName;
    private String taxpayerNumber;
    private String companyPhone;
    private String companyAddress;
    private String bankNo;
    private String bankName;
    private String businessLicenseImg;
    private String taxpayerIdentificationImg;
    /**
     * frontIDCard and backIDCard have getters only, while doorPhotoImg and the license images can
     * be set.
     */
    private String frontIDCard;
    private String backIDCard;
    private String doorPhotoImg;

    public CustomerInvoice getContext() {
        return context;
    }

    public String getCustomerInvoiceId() {
        return customerInvoiceId;
    }

    public String getCheckState() {
        return checkState;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTaxpayerNumber() {
        return taxpayerNumber;
    }

    public void setTaxpayerNumber(String taxpayerNumber) {
        this.taxpayerNumber = taxpayerNumber;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBusinessLicenseImg() {
        return businessLicenseImg;
    }

    public void setBusinessLicenseImg(String businessLicenseImg) {
        this.businessLicenseImg = businessLicenseImg;
    }

    public String getTaxpayerIdentificationImg() {
        return taxpayerIdentificationImg;
    }

    public void setTaxpayerIdentificationImg(String taxpayerIdentificationImg) {
        this.taxpayerIdentificationImg = taxpayerIdentificationImg;
    }

    public String getFrontIDCard() {
        return frontIDCard;
    }

    public String getBackIDCard() {
        return backIDCard;
    }

    public String getDoorPhotoImg() {
        return doorPhotoImg;
    }

    public void setDoorPhotoImg(String doorPhotoImg) {
        this.doorPhotoImg = doorPhotoImg;
    }
}
