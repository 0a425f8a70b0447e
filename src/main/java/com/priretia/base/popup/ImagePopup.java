/*
 * Centered popup that shows one Drawable; setData stores it and initView puts it into the
 * ImageView when the content is built, so it must be set before showing, and a null drawable
 * leaves the layout's image.
 */
package com.priretia.base.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.priretia.base.R;
import com.lxj.xpopup.core.CenterPopupView;

public class ImagePopup extends CenterPopupView {
    private ImageView imageView;
    Drawable drawable;
    public ImagePopup(@NonNull Context context ) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_image;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView(){
        imageView = findViewById(R.id.iv_image_popup);
        if (drawable!=null){
            imageView.setImageDrawable(drawable);
        }
    }

    public ImagePopup setData(Drawable drawable){
        this.drawable = drawable;
        return this;
    }
}
