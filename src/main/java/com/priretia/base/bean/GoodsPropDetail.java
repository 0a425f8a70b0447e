/*
 * Holds one value of a property: its own id, the id of the property it belongs to and a display
 * name, with unset ids reading as 0.
 */
package com.priretia.base.bean;

public class GoodsPropDetail extends BaseBean {

    private long detailId;
    private long propId;
    private String detailName;

    public long getDetailId() {
        return detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public long getPropId() {
        return propId;
    }

    public void setPropId(long propId) {
        this.propId = propId;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }
}
