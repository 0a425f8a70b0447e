// Stand-in for XPopup (com.lxj.xpopup): told when the image viewer moves to another page.
package com.lxj.xpopup.interfaces;

import android.support.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView, int position);
}
