/*
 * One page of search results for goods: content holds the items, and last is true on the final
 * page.
 */
package com.priretia.base.bean;

import java.util.List;

public class EsGoodsInfoPageBean extends BaseBean {

    private List<EsGoodsInfo> content;
    private boolean last;

    public List<EsGoodsInfo> getContent() {
        return content;
    }

    public boolean isLast() {
        return last;
    }
}
