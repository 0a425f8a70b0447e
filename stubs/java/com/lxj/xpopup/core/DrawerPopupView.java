// Stand-in for XPopup (com.lxj.xpopup): full-height drawer from the left, or from the right with PopupPosition.Right.
package com.lxj.xpopup.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placePopup(FrameLayout root, FrameLayout.LayoutParams overlayParams,
                              FrameLayout.LayoutParams contentParams) {
        contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        contentParams.gravity = popupInfo.popupPosition == PopupPosition.Right ? Gravity.RIGHT : Gravity.LEFT;
    }
}
