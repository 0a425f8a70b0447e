/*
 * Share content: title, description, image and download link, plus a nested AppShare context.
 * Every field has a setter, so any of them can be filled or overridden before sharing.
 */
package com.priretia.base.bean;

public class AppShare extends BaseBean {

    /**
     * A nested AppShare of the same type, so a response wrapper and its payload share one class.
     */
    private AppShare context;
    private String title;
    private String desc;
    private String shareImg;
    private String downloadUrl;

    public AppShare getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
