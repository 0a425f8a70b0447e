/*
 * Holds one named value under a specification; specId carries the same kind of key
 * GoodsSpec.getSpecId returns, so details can be grouped by matching the two strings.
 */
package com.priretia.base.bean;

public class GoodsSpecDetail extends BaseBean {

    private String specDetailId;
    private String specId;
    private String detailName;

    public String getSpecDetailId() {
        return specDetailId;
    }

    public String getSpecId() {
        return specId;
    }

    public String getDetailName() {
        return detailName;
    }
}
