// Stand-in for XPopup (com.lxj.xpopup): small popup attached below (or, with PopupPosition.Top, above) the atView anchor.
package com.lxj.xpopup.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placePopup(FrameLayout root, FrameLayout.LayoutParams overlayParams,
                              FrameLayout.LayoutParams contentParams) {
        if (popupInfo.atView == null) {
            super.placePopup(root, overlayParams, contentParams);
            return;
        }
        int[] location = locationIn(popupInfo.atView, root);
        contentParams.leftMargin = Math.max(0, location[0]);
        // The popup goes above the anchor only with PopupPosition.Top; XPopup also moves it above
        // on its own when there is no room below.
        if (popupInfo.popupPosition == PopupPosition.Top) {
            contentParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            contentParams.bottomMargin = Math.max(0, root.getHeight() - location[1]);
        } else {
            contentParams.gravity = Gravity.LEFT | Gravity.TOP;
            contentParams.topMargin = location[1] + popupInfo.atView.getHeight();
        }
    }
}
