/*
 * Wraps a list of properties in context; unlike GoodsListData, context here is a list rather than
 * this class.
 */
package com.priretia.base.bean;

import java.util.List;

public class GoodsPropData extends BaseBean {

    private List<GoodsProp> context;

    public List<GoodsProp> getContext() {
        return context;
    }

    public void setContext(List<GoodsProp> context) {
        this.context = context;
    }
}
