/*
 * Read-only share content: a title, a description and an image source string.
 */
package com.priretia.base.bean;

public class ShareInfo extends BaseBean {

    private String title;
    private String desc;
    private String imgSrc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgSrc() {
        return imgSrc;
    }
}
