/*
 * Describes one store category: its id, the owning store id, name, parent id, grade, path string,
 * sort position and default flag, plus a nested list. Accessors store and return values unchanged,
 * with no check that the parent, grade and path agree.
 */
package com.priretia.base.bean;

import java.util.List;

public class StoreCate extends BaseBean {

    private long storeCateId;

    private long storeId;

    private String cateName;

    /**
     * A long defaulting to 0, so a category whose parent was never set reads as parent 0.
     */
    private long cateParentId;

    private long cateGrade;

    /**
     * Plain string; no code here builds or splits it from the parent chain.
     */
    private String catePath;

    private int sort;

    /**
     * An int rather than a boolean, so any value can be stored; the getter is getIsDefault.
     */
    private int isDefault;

    /**
     * Raw List with no element type, so items come back as Object and need a cast; nothing here
     * ties its entries to cateParentId.
     */
    private List storeCateList;

    public long getStoreCateId() {
        return storeCateId;
    }

    public void setStoreCateId(long storeCateId) {
        this.storeCateId = storeCateId;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public long getCateParentId() {
        return cateParentId;
    }

    public void setCateParentId(long cateParentId) {
        this.cateParentId = cateParentId;
    }

    public long getCateGrade() {
        return cateGrade;
    }

    public void setCateGrade(long cateGrade) {
        this.cateGrade = cateGrade;
    }

    public String getCatePath() {
        return catePath;
    }

    public void setCatePath(String catePath) {
        this.catePath = catePath;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public List getStoreCateList() {
        return storeCateList;
    }

    public void setStoreCateList(List storeCateList) {
        this.storeCateList = storeCateList;
    }
}
