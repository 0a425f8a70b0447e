/*
 * Read-only recipient with name, phone and detailed address. Unlike Address, it has no region ids.
 */
package com.priretia.base.bean;

public class Consignee extends BaseBean {

    private String name;
    private String phone;
    private String detailAddress;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDetailAddress() {
        return detailAddress;
    }
}
