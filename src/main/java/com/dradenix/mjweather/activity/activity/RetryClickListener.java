/*
 * Reload-link listener for the failure panel: it calls stopRefresh, hides the failure layout and
 * requests the list again.
 */
package com.dradenix.mjweather.activity.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ActivityCenterActivity activity;

    RetryClickListener(ActivityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.refreshContainer.stopRefresh();
        // showLoadFail sets failLayout before it attaches this listener, so the field is non-null
        // here.
        this.activity.failLayout.setVisibility(View.INVISIBLE);
        this.activity.loadData();
    }
}
