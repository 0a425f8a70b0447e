/*
 * Carries only a payTypeId string, read-only to other classes.
 */
package com.priretia.base.bean;

public class PayInfo extends BaseBean {

    private String payTypeId;

    public String getPayTypeId() {
        return payTypeId;
    }
}
