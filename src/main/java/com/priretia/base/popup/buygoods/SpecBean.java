/*
 * Plain data holder for a spec group: an id, a title and the list of options under it, with no
 * logic of its own.
 */
package com.priretia.base.popup.buygoods;

import com.priretia.base.bean.BaseBean;

import java.util.List;

public class SpecBean extends BaseBean {

    private String specId;
    private String title;
    /**
     * Null until it is set; nothing here builds, copies or checks the list.
     */
    private List<SubSpecBean> subSpecBeans;

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SubSpecBean> getSubSpecBeans() {
        return subSpecBeans;
    }

    public void setSubSpecBeans(List<SubSpecBean> subSpecBeans) {
        this.subSpecBeans = subSpecBeans;
    }
}
