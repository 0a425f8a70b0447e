// Stand-in for XPopup (com.lxj.xpopup): full-width popup whose shadow covers the screen below (or, with PopupPosition.Top, above) the atView anchor.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

public abstract class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(@NonNull Context context) {
        super(context);
        // Subclasses may look up their views right in their constructors.
        inflateImplContent();
    }

    @Override
    protected void placePopup(FrameLayout root, FrameLayout.LayoutParams overlayParams,
                              FrameLayout.LayoutParams contentParams) {
        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (popupInfo.atView == null) {
            contentParams.gravity = Gravity.TOP;
            return;
        }
        int[] location = locationIn(popupInfo.atView, root);
        if (popupInfo.popupPosition == PopupPosition.Top) {
            overlayParams.height = Math.max(0, location[1]);
            overlayParams.gravity = Gravity.TOP;
            contentParams.gravity = Gravity.BOTTOM;
        } else {
            overlayParams.topMargin = location[1] + popupInfo.atView.getHeight();
            contentParams.gravity = Gravity.TOP;
        }
    }
}
