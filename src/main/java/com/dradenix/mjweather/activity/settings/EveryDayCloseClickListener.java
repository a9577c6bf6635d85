/*
 * Close button of the daily card dialog; finishing the activity is its only action.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;

class EveryDayCloseClickListener implements View.OnClickListener{
    final EveryDayDialogActivity activity;

    EveryDayCloseClickListener(EveryDayDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
