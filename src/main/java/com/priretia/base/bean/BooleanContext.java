/*
 * Holds one boolean payload in context, false until setContext is called.
 */
package com.priretia.base.bean;

public class BooleanContext extends BaseBean {
    public boolean isContext() {
        return context;
    }

    public void setContext(boolean context) {
        this.context = context;
    }

    private boolean context;
}
