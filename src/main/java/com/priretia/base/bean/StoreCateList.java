/*
 * Wraps a list of StoreCate entries under context, returning the same list object the setter
 * received.
 */
package com.priretia.base.bean;

import java.util.List;

public class StoreCateList extends BaseBean {

    private List<StoreCate> context;

    public List<StoreCate> getContext() {
        return context;
    }

    public void setContext(List<StoreCate> context) {
        this.context = context;
    }
}
