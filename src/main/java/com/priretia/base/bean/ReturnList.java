/*
 * Wraps a list of Return records under context, returning the same list object given to the
 * setter.
 */
package com.priretia.base.bean;

import java.util.List;

public class ReturnList extends BaseBean {

    private List<Return> context;

    public List<Return> getContext() {
        return context;
    }

    public void setContext(List<Return> context) {
        this.context = context;
    }
}
