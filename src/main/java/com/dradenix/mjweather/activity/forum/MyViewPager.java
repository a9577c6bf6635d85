/*
 * ViewPager whose measured height is capped at the screen height minus the status bar and 87dp,
 * and which always reports that it cannot scroll horizontally.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.Util;

public class MyViewPager extends ViewPager {
    private final Context context;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets content be shorter than the cap. Example: a 1920px screen, a 72px status
        // bar and 87dp at density 3 (261px) give a cap of 1587px.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Util.getScreenHeight() - Gl.getStatusBarHeight() - Util.dip2px(context, 87.0F), View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returning false in every direction tells callers that this pager has no horizontal
        // scroll room.
        return false;
    }
}
