// Stand-in for XPopup (com.lxj.xpopup): callback class whose methods callers override as needed.
package com.lxj.xpopup.interfaces;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onDismiss() {
    }
}
