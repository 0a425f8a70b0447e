/*
 * Wraps a list of material share entries under a context field of this same type, so the list may
 * be read from the outer object or from its context.
 */
package com.priretia.base.bean;

import java.util.List;

public class GoodsMaterialShareList extends BaseBean {

    private GoodsMaterialShareList context;

    private List<GoodsMaterialShare> goodsMaterialShareVOList;

    public GoodsMaterialShareList getContext() {
        return context;
    }

    public void setContext(GoodsMaterialShareList context) {
        this.context = context;
    }

    public List<GoodsMaterialShare> getGoodsMaterialShareVOList() {
        return goodsMaterialShareVOList;
    }

    public void setGoodsMaterialShareVOList(List<GoodsMaterialShare> goodsMaterialShareVOList) {
        this.goodsMaterialShareVOList = goodsMaterialShareVOList;
    }
}
