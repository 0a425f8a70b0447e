/*
 * One page of Return items with first/last flags and a self-typed context wrapper; unlike
 * OrderListData it carries no total, so only the flags mark where paging ends.
 */
package com.priretia.base.bean;

import java.util.List;

public class ReturnListData extends BaseBean {

    private ReturnListData context;
    private List<Return> content;
    private boolean first;
    private boolean last;

    public ReturnListData getContext() {
        return context;
    }

    public List<Return> getContent() {
        return content;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
