/*
 * Groups Set rows under a section title and text; list is null rather than empty when nothing
 * fills it.
 */
package com.priretia.base.bean;

import java.util.List;

public class SetSection extends BaseBean {

    private String title;
    private String text;
    private List<Set> list;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public List<Set> getList() {
        return list;
    }
}
