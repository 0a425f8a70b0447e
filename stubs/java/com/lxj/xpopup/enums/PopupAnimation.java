// Stand-in for XPopup (com.lxj.xpopup): popup animation names (the stand-in shows popups without animation).
package com.lxj.xpopup.enums;

/**
 * Has only one value, where XPopup's enum lists many more animations.
 */
public enum PopupAnimation {
    TranslateAlphaFromRight
}
