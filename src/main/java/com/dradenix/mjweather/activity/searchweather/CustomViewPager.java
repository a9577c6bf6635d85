/*
 * A ViewPager whose swiping can be switched off: while enableScroll is false, it neither
 * intercepts nor handles touch events, so only page changes made from code take effect.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    /**
     * Starts false, so swiping stays off until setIsEnableScroll(true) is called.
     */
    private boolean enableScroll;

    public void setIsEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling the base class leaves touches to the child views instead
        // of letting the pager start a drag.
        if (enableScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (enableScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

}
