/*
 * Integer codes 0, 1 and 2 for scroll states: idle, being dragged, and settling after release.
 */
package com.priretia.base.constant;

public class ScrollState {

    /**
     * 静止状态
     */
    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * 开始拖动
     */
    public static final int SCROLL_STATE_DRAGGING = 1;

    /**
     * 惯性滑动
     */
    public static final int SCROLL_STATE_SETTLING = 2;

}
