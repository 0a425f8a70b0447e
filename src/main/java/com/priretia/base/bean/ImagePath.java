/*
 * Holds an image url with a numeric uid and a status string; uid and status can be set but not
 * read back through this class.
 */
package com.priretia.base.bean;

public class ImagePath extends BaseBean {

    private int uid;
    private String status;
    private String url;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
