// Stand-in for EasyPhotos (com.huantansheng.easyphotos): album/camera entry points. There is no gallery or camera here: a test sets the photos the next start() hands back with EasyPhotos.setNextResult(list); with none set, start() reports onCancel.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class EasyPhotos {
    private static List<Photo> sNextResult;

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false, isShowCamera, imageEngine);
    }

    public static AlbumBuilder createCamera(Activity activity) {
        return new AlbumBuilder(activity, true, true, null);
    }

    /**
     * The photos the next album or camera start() hands back (then cleared); null or empty means the user cancels.
     */
    public static void setNextResult(List<Photo> photos) {
        sNextResult = photos == null ? null : new ArrayList<>(photos);
    }

    static List<Photo> takeNextResult() {
        List<Photo> result = sNextResult;
        sNextResult = null;
        return result;
    }
}
