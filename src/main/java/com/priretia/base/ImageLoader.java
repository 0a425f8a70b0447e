/*
 * Image loader for the XPopup image viewer that loads each image with Glide, showing the
 * goods-detail placeholder while loading and on error. setContext must be called before loadImage,
 * since Glide.with receives the stored context.
 */
package com.priretia.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class ImageLoader  implements XPopupImageLoader {
    private Context context;
    @Override
    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
        Glide.with(context).load(uri).apply(new RequestOptions().placeholder(R.drawable.icon_placeholder_goods_detail).error(R.drawable.icon_placeholder_goods_detail)).into(imageView);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public ImageLoader setContext(Context context) {
        this.context = context;
        return this;
    }

    @Nullable
    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        return null;
    }
}
