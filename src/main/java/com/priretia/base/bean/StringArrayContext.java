/*
 * Wraps a list of strings under context; the list is null when absent.
 */
package com.priretia.base.bean;

import java.util.List;

public class StringArrayContext extends BaseBean {

    private List<String> context;

    public List<String> getContext() {
        return context;
    }
}
