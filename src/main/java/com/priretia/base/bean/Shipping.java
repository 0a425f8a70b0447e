/*
 * Read-only shipped item line with a name, a long count, a picture string and spec details already
 * flattened into one string.
 */
package com.priretia.base.bean;

public class Shipping extends BaseBean {

    private String itemName;
    private long itemNum;
    private String pic;
    private String specDetails;

    public String getItemName() {
        return itemName;
    }

    public long getItemNum() {
        return itemNum;
    }

    public String getPic() {
        return pic;
    }

    public String getSpecDetails() {
        return specDetails;
    }
}
