/*
 * Pairs a specification id with its name; both are read-only to other classes because no setters
 * exist.
 */
package com.priretia.base.bean;

public class GoodsSpec extends BaseBean {

    private String specId;
    private String specName;

    public String getSpecId() {
        return specId;
    }

    public String getSpecName() {
        return specName;
    }
}
