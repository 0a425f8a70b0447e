/*
 * A LinearLayout whose onInterceptTouchEvent returns one boolean flag. When the flag is true the
 * layout takes touch gestures away from its children; when it is false, touches reach the children
 * as usual. The flag starts from the distribute_event XML attribute, which defaults to false, and
 * setDistributeEvent can change it at runtime.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.priretia.base.R;

/**
 * 布局拦截事件
 */
public class ControlDistributeLinearLayout extends LinearLayout {
    /**
     * Read on each intercept check, so a change made through setDistributeEvent applies from the
     * next touch event onward.
     */
    private boolean isDistributeEvent = false;

    public ControlDistributeLinearLayout(Context context) {
        // Every constructor chains down to the three-argument one, so the attribute is read
        // however the view is created.
        this(context,null);
    }

    public ControlDistributeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public ControlDistributeLinearLayout(Context context,
                                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With null attrs, as passed by the one-argument constructor, the lookup below falls back
        // to its default of false.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ControlDistributeLinearLayout);
        isDistributeEvent = a.getBoolean(R.styleable.ControlDistributeLinearLayout_distribute_event,false);
    }

    /**
     * 拦截事件
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes the parent ViewGroup send the gesture to this layout's own
        // onTouchEvent and cancel it for the children.
        return isDistributeEvent();
    }

    /**
     * 事件是否拦截
     * @return
     */
    public boolean isDistributeEvent() {
        return isDistributeEvent;
    }

    /**
     * 是否消耗事件，本方法的param若设为true则该子布局内所有控件点击事件都会无效；
     * 若设置为false,子布局中控件的事件仍然有效。
     * @param distributeEvent
     */
    public void setDistributeEvent(boolean distributeEvent) {
        isDistributeEvent = distributeEvent;
    }
}
