/*
 * Store summary with a numeric storeId, a display storeName and a companyType string, all
 * read-only.
 */
package com.priretia.base.bean;

public class CompanyInfo extends BaseBean {

    private long storeId;
    private String storeName;
    private String companyType;

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCompanyType() {
        return companyType;
    }
}
