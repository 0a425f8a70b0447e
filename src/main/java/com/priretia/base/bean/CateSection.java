/*
 * Pairs a Cate with its list of sub Cates; the constructor keeps the list reference without
 * copying, so later changes to the caller's list show through.
 */
package com.priretia.base.bean;

import java.util.ArrayList;

public class CateSection extends BaseBean {
    private Cate cate;
    private ArrayList<Cate> subCates;

    public CateSection(Cate cate, ArrayList<Cate> subCates) {
        this.cate = cate;
        this.subCates = subCates;
    }

    public Cate getCate() {
        return cate;
    }

    public void setCate(Cate cate) {
        this.cate = cate;
    }

    public ArrayList<Cate> getSubCates() {
        return subCates;
    }

    public void setSubCates(ArrayList<Cate> subCates) {
        this.subCates = subCates;
    }
}
