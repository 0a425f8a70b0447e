/*
 * Glide-backed image loader for the XPopup image viewer. loadImage loads at original size into the
 * view; getImageFile downloads the source to a file, blocking the calling thread, and returns null
 * on any failure.
 */
package com.priretia.base.popup;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class PopupImageLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        // SIZE_ORIGINAL stops Glide from scaling the image down to the view's size, so zoomed
        // images keep full detail.
        Glide.with(imageView).load(uri).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView);
    }
    @Override
    public File getImageFile(Context context, Object uri) {
        File file = null;
        try {
            // submit().get() waits until the download finishes or throws, and any exception leaves
            // file null.
            file = Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
