/*
 * One page of Store items with an int total, first/last flags and a self-typed context wrapper;
 * total is stored on its own and need not match content.size().
 */
package com.priretia.base.bean;

import java.util.List;

public class StoreListData extends BaseBean {

    private StoreListData context;
    private List<Store> content;
    private int total;
    private boolean first;
    private boolean last;

    public StoreListData getContext() {
        return context;
    }

    public List<Store> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
