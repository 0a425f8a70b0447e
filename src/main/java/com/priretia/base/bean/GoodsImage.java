/*
 * One gallery entry: video distinguishes a video item (goodsVideo) from an image (artworkUrl). All
 * three fields have setters, so entries can be built in code.
 */
package com.priretia.base.bean;

public class GoodsImage extends BaseBean {

    private String artworkUrl;
    private String goodsVideo;
    private boolean video;

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    public String getGoodsVideo() {
        return goodsVideo;
    }

    public void setGoodsVideo(String goodsVideo) {
        this.goodsVideo = goodsVideo;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
