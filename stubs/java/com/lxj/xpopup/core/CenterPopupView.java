// Stand-in for XPopup (com.lxj.xpopup): popup centred on the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {
    /** A layout used in place of a subclass's own, when nonzero. */
    protected int bindLayoutId;

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected int getMaxWidth() {
        return (int) (XPopupUtils.getWindowWidth(getContext()) * 0.8f);
    }
}
