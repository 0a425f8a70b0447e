/*
 * Gson holder for an item's media: a list of image paths, plus an optional video link and the
 * image shown for that video.
 */
package com.priretia.base.bean;

import java.util.List;

public class Material extends BaseBean {
    /**
     * Null when the JSON has no imagePaths key, so check for null before iterating.
     */
    private List<String> imagePaths;
    private String videoUrl;
    private String videoImagePath;

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }
}
