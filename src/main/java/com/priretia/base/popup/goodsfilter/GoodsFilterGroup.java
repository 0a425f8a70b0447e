/*
 * Holds one filter group: its header title, its child options, its expand state and flags marking
 * it as the supplier, brand or attribute group.
 */
package com.priretia.base.popup.goodsfilter;

import com.priretia.base.bean.BaseBean;

import java.util.List;

public class GoodsFilterGroup extends BaseBean {

    private String title;
    private List<GoodsFilterChild> childList;
    /**
     * Starts false, so a group with more than nine children first shows only nine of them.
     */
    private boolean open = false;

    /**
     * The number of children shown when the group is open and has more than nine; keep it no
     * larger than the child list.
     */
    private int maxChildCount;//最大显示

    private boolean isSelf;//标记供应商自营
    private boolean isBrand;//标记品牌
    private boolean isProp;//标记属性
    /**
     * The attribute id used when isProp is set; if it is never assigned, it keeps the default of
     * 0.
     */
    private long propId;//如果当前是属性则值不为空

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getMaxChildCount() {
        return maxChildCount;
    }

    public void setMaxChildCount(int maxChildCount) {
        this.maxChildCount = maxChildCount;
    }

    public List<GoodsFilterChild> getChildList() {
        return childList;
    }

    public void setChildList(List<GoodsFilterChild> childList) {
        this.childList = childList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isBrand() {
        return isBrand;
    }

    public void setBrand(boolean brand) {
        isBrand = brand;
    }

    public boolean isProp() {
        return isProp;
    }

    public void setProp(boolean prop) {
        isProp = prop;
    }

    public long getPropId() {
        return propId;
    }

    public void setPropId(long propId) {
        this.propId = propId;
    }
}
