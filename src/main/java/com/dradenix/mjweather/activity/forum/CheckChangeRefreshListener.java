/*
 * Whenever the bound checkbox or toggle changes, re-applies the current filter on TopicActivity
 * and refreshes the view, ignoring which state it changed to.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.CompoundButton;

class CheckChangeRefreshListener implements CompoundButton.OnCheckedChangeListener {
    final TopicActivity activity;

    CheckChangeRefreshListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.applyFilterAndRefresh();
    }
}
