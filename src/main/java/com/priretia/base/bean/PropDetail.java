/*
 * Gson holder pairing a property id with the id of one chosen value of that property, as in the
 * sample above.
 */
package com.priretia.base.bean;

public class PropDetail extends BaseBean {

    /**
     * propId : 2c948a816863fd0c0168642c9bb40057
     * detailId : 2c948a816863fd0c0168642c9bbd0058
     */

    private String propId;
    private String detailId;

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
