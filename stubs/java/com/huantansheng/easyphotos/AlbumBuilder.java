// Stand-in for EasyPhotos (com.huantansheng.easyphotos): the album/camera builder returned by EasyPhotos.createAlbum/createCamera.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class AlbumBuilder {
    private final Activity mActivity;
    private final boolean mCamera;
    private final boolean mShowCamera;
    private final ImageEngine mImageEngine;
    private String mFileProviderAuthority;
    private int mCount = 1;
    private boolean mVideo;
    private String mFilter;

    AlbumBuilder(Activity activity, boolean camera, boolean showCamera, ImageEngine imageEngine) {
        mActivity = activity;
        mCamera = camera;
        mShowCamera = showCamera;
        mImageEngine = imageEngine;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        mFileProviderAuthority = authority;
        return this;
    }

    /**
     * Most items the album lets the user choose.
     */
    public AlbumBuilder setCount(int count) {
        mCount = count;
        return this;
    }

    public AlbumBuilder setVideo(boolean video) {
        mVideo = video;
        return this;
    }

    /**
     * The filter is stored but never read in this stub, so the photos handed back are not narrowed
     * to this type as the library's album would narrow them.
     */
    public AlbumBuilder filter(String type) {
        mFilter = type;
        return this;
    }

    /**
     * Hands the choice to callback on the main thread once the (absent) picker returns: the photos set by
     * EasyPhotos.setNextResult, at most one for the camera and at most setCount for the album; onCancel when none.
     */
    public void start(final SelectCallback callback) {
        final List<Photo> chosen = EasyPhotos.takeNextResult();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (chosen == null || chosen.isEmpty()) {
                    callback.onCancel();
                    return;
                }
                int max = mCamera ? 1 : Math.max(1, mCount);
                ArrayList<Photo> photos = new ArrayList<>();
                ArrayList<String> paths = new ArrayList<>();
                for (Photo photo : chosen) {
                    if (photos.size() >= max) {
                        break;
                    }
                    photos.add(photo);
                    paths.add(photo.path);
                }
                // isOriginal is always false here. In the library it reflects the user's
                // original-image toggle.
                callback.onResult(photos, paths, false);
            }
        });
    }
}
