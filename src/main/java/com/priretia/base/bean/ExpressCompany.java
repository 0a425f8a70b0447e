/*
 * Read-only courier entry that pairs an expressCode with a display expressName.
 */
package com.priretia.base.bean;

public class ExpressCompany extends BaseBean {

    private String expressCode;
    private String expressName;

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressName() {
        return expressName;
    }
}
