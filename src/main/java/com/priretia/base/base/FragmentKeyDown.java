package com.priretia.base.base;

import android.view.KeyEvent;

/**
 * 对fragment重写onKeyDown
 */
public interface FragmentKeyDown {
    /**
     * 用来给fragment重写按键点击方法
     */
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
