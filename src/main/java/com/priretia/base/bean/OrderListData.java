/*
 * One page of orders with a total count, first/last flags and a self-typed context wrapper; last
 * reads false when absent, so a loop that stops on isLast() continues until the data sets it.
 */
package com.priretia.base.bean;

import java.util.List;

public class OrderListData extends BaseBean {

    private OrderListData context;
    private List<Order> content;
    private int totalElements;
    private boolean first;
    private boolean last;

    public OrderListData getContext() {
        return context;
    }

    public List<Order> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
