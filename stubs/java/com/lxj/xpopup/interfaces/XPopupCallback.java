// Stand-in for XPopup (com.lxj.xpopup): popup life-cycle callback.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /**
     * Has only onDismiss; XPopup's callback also has show-side methods such as onShow.
     */
    void onDismiss();
}
