/*
 * Keeps the search screen's pager in step with its radio tabs: rb_liveview shows page 0 and
 * rb_user shows page 1, and any other checked id leaves the page unchanged.
 */
package com.dradenix.mjweather.activity.liveview;

import android.widget.RadioGroup;

import com.dradenix.mjweather.R;

class TabSwitchListener implements RadioGroup.OnCheckedChangeListener {

    final LiveviewSearchActivity activity;

    TabSwitchListener(LiveviewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_liveview) {
            activity.viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rb_user) {
            activity.viewPager.setCurrentItem(1);
        }
    }
}
