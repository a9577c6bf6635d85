/*
 * A GridView that always measures its height as AT_MOST a very large size, so it reports the full
 * height of all its rows instead of scrolling within a limited height.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // measure with the largest possible height so all rows are shown
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits, since
        // the top two bits hold the mode.
        int mTwoDp = (Integer.MAX_VALUE >> 2);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mTwoDp, MeasureSpec.AT_MOST));

    }
}
