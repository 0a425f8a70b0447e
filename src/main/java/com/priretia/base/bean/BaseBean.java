/*
 * Root of the beans: it makes every subclass Serializable and gives each a read-only code.
 */
package com.priretia.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }
}
