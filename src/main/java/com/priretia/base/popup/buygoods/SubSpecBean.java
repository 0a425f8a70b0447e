/*
 * Plain data holder for one option of a spec: its spec id, its own detail id, a title and two
 * flags.
 */
package com.priretia.base.popup.buygoods;

import com.priretia.base.bean.BaseBean;

public class SubSpecBean extends BaseBean {

    private String specId;
    private String specDetailId;
    private String title;
    /**
     * select and unEnable are separate fields with no link between them. Nothing here keeps a
     * single option selected or clears select when unEnable is set.
     */
    private boolean select;
    private boolean unEnable;

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getSpecDetailId() {
        return specDetailId;
    }

    public void setSpecDetailId(String specDetailId) {
        this.specDetailId = specDetailId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isUnEnable() {
        return unEnable;
    }

    public void setUnEnable(boolean unEnable) {
        this.unEnable = unEnable;
    }
}
