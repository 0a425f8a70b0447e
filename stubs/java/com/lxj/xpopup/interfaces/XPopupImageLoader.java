// Stand-in for XPopup (com.lxj.xpopup): loads one page of the image viewer.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);

    /**
     * Never called in these stubs; XPopup uses it when saving an image.
     */
    File getImageFile(@NonNull Context context, @NonNull Object uri);
}
