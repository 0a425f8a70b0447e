/*
 * Unlike the other beans it doesn't extend BaseBean, so it isn't Serializable and declares its own
 * code.
 */
package com.priretia.base.bean;

// Region entry of assets provinces/cities/areas.json.
public class Areas {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
