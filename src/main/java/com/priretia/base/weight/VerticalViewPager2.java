/*
 * A ViewPager that can page vertically. It hands ViewPager touch events with their axes swapped
 * and uses a page transformer that turns each page's horizontal offset into a vertical one. It
 * also tunes fling thresholds and scroll duration by writing ViewPager's private fields through
 * reflection. mVertical is the only state, and both touch overrides read it on every event. A
 * reflection failure is printed and ignored, which leaves ViewPager's stock behaviour in place.
 */
package com.priretia.base.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 可竖向翻页的 ViewPager：setVertical(true) 后上下滑动翻页；
 * 可调整快速滑动翻页的灵敏度（setScrollFling）与翻页动画时长（setAnimationDuration）
 */
public class VerticalViewPager2 extends ViewPager {

    private boolean mVertical;

    public VerticalViewPager2(Context context) {
        super(context);
    }

    public VerticalViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 竖向翻页：页面按纵向排列，触摸的横纵坐标互换后交给 ViewPager 处理
     */
    public void setVertical(boolean vertical) {
        mVertical = vertical;
        if (vertical) {
            // The transformer is reapplied on every scroll and undoes the horizontal slide. The
            // true argument makes ViewPager draw its pages in reverse order.
            setPageTransformer(true, new VerticalPageTransformer());
            // The edge glow would appear on the left and right edges, which no longer match the
            // direction of the swipe.
            setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            setPageTransformer(false, null);
            // Removing the transformer does not undo what it set on the pages. Translations and
            // alpha are reset by hand, otherwise pages would stay shifted, or stay invisible if
            // they were far off-screen.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setTranslationX(0);
                child.setTranslationY(0);
                child.setAlpha(1);
            }
        }
    }

    /**
     * 快速滑动翻页的最小滑动距离与最小速度（dp、dp/s），值越小越容易翻页
     */
    public void setScrollFling(int flingDistanceDp, int minimumVelocityDp) {
        // Both fields hold pixels, so the dp arguments are converted first; dp(25) at density 3
        // stores 75.
        setPrivateField("mFlingDistance", dp(flingDistanceDp));
        setPrivateField("mMinimumVelocity", dp(minimumVelocityDp));
    }

    /**
     * 翻页动画时长（毫秒）
     */
    public void setAnimationDuration(int duration) {
        try {
            // ViewPager's own static interpolator is reused so only the duration changes and the
            // easing curve stays the same. get(null) works because the field is static.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(getContext(), (Interpolator) interpolatorField.get(null), duration);
            setPrivateField("mScroller", scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The name must match a private field declared on ViewPager itself; an unknown name only
     * prints a stack trace.
     */
    private void setPrivateField(String name, Object value) {
        try {
            Field field = ViewPager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(this, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private int dp(int value) {
        // The cast truncates toward zero, so 10dp at density 1.5 becomes 15 and 1dp at density 1.5
        // becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 横纵坐标按比例互换
     */
    private MotionEvent swapXY(MotionEvent ev) {
        // Maps a point's fraction down the view to the same fraction across it, and the reverse.
        // On a 1080x1920 view, (108, 1440) becomes (810, 192), and swapping (810, 192) again gives
        // back (108, 1440). That round trip is what the second call in onInterceptTouchEvent
        // relies on.
        float width = getWidth();
        float height = getHeight();
        // With a zero size the division would be meaningless, so the event is passed on unchanged
        // until the view has been laid out.
        if (width > 0 && height > 0) {
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mVertical) {
            return super.onInterceptTouchEvent(ev);
        }
        // setLocation changes the event object in place, so it must be swapped back before the
        // event goes on to child views with their own coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // 还原坐标再交给子 View
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mVertical) {
            return super.onTouchEvent(ev);
        }
        // Vertical drags reach ViewPager as the horizontal drags it pages on.
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * 抵消 ViewPager 的横向位移，改为纵向位移
     */
    private static class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page away are hidden, so none of them shows through at its
            // horizontal slot.
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                // ViewPager has already slid the page by position times its width; the opposite
                // translationX cancels that. translationY then places it position heights down, so
                // at position 0.5 the page sits half a page below the top.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }

    /**
     * 固定时长的 Scroller
     */
    private static class FixedDurationScroller extends Scroller {

        /**
         * Used for every scroll whatever duration ViewPager asks for, including swipe settles and
         * setCurrentItem animations.
         */
        private final int mDuration;

        FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration ViewPager computed is ignored here.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
