/*
 * An option with a read-only int code and name; selected is its one writable value, and its getter
 * is getSelected rather than isSelected.
 */
package com.priretia.base.bean;

// Not a BaseBean: its int code would clash with BaseBean.getCode().
public class Sort {

    private int code;
    private String name;
    private boolean selected;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
