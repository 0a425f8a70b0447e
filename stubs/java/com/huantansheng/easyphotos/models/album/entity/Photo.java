// Stand-in for EasyPhotos (com.huantansheng.easyphotos.models.album.entity): one chosen image or video file.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

import java.io.File;

public class Photo {
    public String name;
    public Uri uri;
    public String path;

    /**
     * Name and uri come from the path here, while the library's constructor takes them as separate
     * media-store fields.
     */
    public Photo(String path) {
        File file = new File(path);
        this.path = path;
        this.name = file.getName();
        this.uri = Uri.fromFile(file);
    }
}
