/*
 * Read-only material entry holding a URL string, an image size and a materialDelType flag.
 */
package com.priretia.base.bean;

public class GoodsMaterialDepot extends BaseBean {

    private String materialUrl;
    /**
     * Width and height default to 0, so a size ratio computed from them needs a zero check.
     */
    private int imageWidth;
    private int imageHeight;
    private boolean materialDelType;

    public String getMaterialUrl() {
        return materialUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public boolean isMaterialDelType() {
        return materialDelType;
    }
}
