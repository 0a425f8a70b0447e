/*
 * Response wrapper whose context is a list of raw maps, so each entry keeps the JSON keys as map
 * keys.
 */
package com.priretia.base.bean;

import java.util.List;
import java.util.Map;

public class Reason extends BaseBean {
    /**
     * A raw Map type, so values come back untyped and need casting by callers.
     */
    private List<Map> context;

    public List<Map> getContext() {
        return context;
    }

    public void setContext(List<Map> context) {
        this.context = context;
    }
}
