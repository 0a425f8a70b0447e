/*
 * Goods category tree: goodsCateList holds child categories of the same type, so the nesting depth
 * is set by the data. selected is a mutable flag for marking the chosen category.
 */
package com.priretia.base.bean;

import java.util.List;

public class Cate extends BaseBean {

    private long cateId;
    private String cateName;
    private String cateImg;
    private int goodsCount;
    private List<Cate> goodsCateList;
    private boolean selected;

    public long getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getCateImg() {
        return cateImg;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public List<Cate> getGoodsCateList() {
        return goodsCateList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
