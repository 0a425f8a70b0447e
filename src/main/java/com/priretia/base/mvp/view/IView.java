/*
 * Contract every MVP view meets so presenters can reach its Context and its root ViewGroup.
 */
package com.priretia.base.mvp.view;

import android.content.Context;
import android.view.ViewGroup;

public interface IView {
    /**
     * 返回一个Context上下文,必须重写
     **/
    Context getViewContext();

    /**
     * 返回根View,用当前View的ContentView即可
     */
    ViewGroup getRootView();

}
