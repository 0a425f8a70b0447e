/*
 * Gson data holder with a title, a nested MagicShare under data, and a ShareInfo block. The
 * self-typed data field lets one class describe both a response wrapper and its payload.
 */
package com.priretia.base.bean;

public class MagicShare extends BaseBean {

    /**
     * title : title
     * data : test
     * shareInfo : {"shareLevel":"shareLevel","shareCount":"shareCount","shopSharePoint":"shopSharePoint","buyerSharePoint":"buyerSharePoint"}
     */

    private String title;
    /**
     * Same type as the enclosing class, so a response can be read as an outer MagicShare whose
     * payload sits one level down in data.
     */
    private MagicShare data;
    private ShareInfo shareInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MagicShare getData() {
        return data;
    }

    public void setData(MagicShare data) {
        this.data = data;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

}
