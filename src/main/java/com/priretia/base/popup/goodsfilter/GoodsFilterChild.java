/*
 * Holds one filter option: its title, whether it is selected, and the brand, attribute-detail and
 * attribute ids, plus a supplier flag, that identify it.
 */
package com.priretia.base.popup.goodsfilter;

import com.priretia.base.bean.BaseBean;

public class GoodsFilterChild extends BaseBean {

    private long brandId;//品牌id
    private long detailId;//属性详情id
    private long propId;//属性id
    private String title;
    /**
     * Read by GoodsFilterAdapter to choose between the highlighted and plain chip styles.
     */
    private boolean select;
    private boolean isSelf;//供应商属性

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
