/*
 * Null-tolerant emptiness and size checks for any Collection, with null treated as empty and of
 * size 0.
 */
package com.priretia.base.utils;

import java.util.Collection;

/**
 * 集合工具类
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * null 时为0
     */
    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
