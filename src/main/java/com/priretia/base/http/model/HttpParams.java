/*
 * Ordered string form fields. put drops null keys or values, and a repeated key replaces the value
 * but keeps its first position.
 */
package com.priretia.base.http.model;

import java.util.LinkedHashMap;

/**
 * 表单参数。字段不参与 Gson 序列化，toJson(new HttpParams()) 得到 {}。
 */
public class HttpParams {

    private final transient LinkedHashMap<String, String> mParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
    }

    /**
     * Returns the live map, which BaseBodyRequest reads directly and merges from.
     */
    public LinkedHashMap<String, String> getParams() {
        return mParams;
    }
}
