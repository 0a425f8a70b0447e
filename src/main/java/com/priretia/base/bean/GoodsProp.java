/*
 * Describes one property with its id, category id, name and list of detail values; each detail
 * carries its own propId, and nothing here checks that it equals this property's id.
 */
package com.priretia.base.bean;

import java.util.List;

public class GoodsProp extends BaseBean {

    private List<GoodsPropDetail> goodsPropDetails;
    private long propId;
    private String cateId;
    private String propName;

    public List<GoodsPropDetail> getGoodsPropDetails() {
        return goodsPropDetails;
    }

    /**
     * The given list reference is kept as is; the list is null until set.
     */
    public void setGoodsPropDetails(List<GoodsPropDetail> goodsPropDetails) {
        this.goodsPropDetails = goodsPropDetails;
    }

    public long getPropId() {
        return propId;
    }

    public void setPropId(long propId) {
        this.propId = propId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }
}
