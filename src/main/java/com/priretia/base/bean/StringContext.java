/*
 * Wraps a single string under context, null when absent.
 */
package com.priretia.base.bean;

public class StringContext extends BaseBean {

    private String context;

    public String getContext() {
        return context;
    }
}
