/*
 * Brand entry with an id and a name. selected is a mutable flag, so a filter list can mark chosen
 * brands without keeping a separate set.
 */
package com.priretia.base.bean;

public class Brand extends BaseBean {

    private Brand context;
    private long brandId;
    private String brandName;
    private boolean selected;

    public Brand getContext() {
        return context;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
