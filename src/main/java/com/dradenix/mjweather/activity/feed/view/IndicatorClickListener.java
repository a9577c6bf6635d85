/*
 * Scrolls the indicator's tab list to the clicked tab, using the index stored on that tab view.
 */
package com.dradenix.mjweather.activity.feed.view;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener
{
    final ViewPageIndicator indicator;

    IndicatorClickListener(ViewPageIndicator indicator)
    {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view must be a ViewPageIndicator.TabView, or this cast throws
        // ClassCastException.
        int position = ((ViewPageIndicator.TabView) v).getIndex();
        indicator.tabList.scrollToPosition(position);
    }
}
