/*
 * Holds one int payload in context, 0 until setContext is called.
 */
package com.priretia.base.bean;

public class CartCount extends BaseBean {
    public int getContext() {
        return context;
    }

    public void setContext(int context) {
        this.context = context;
    }

    private int context;
}
