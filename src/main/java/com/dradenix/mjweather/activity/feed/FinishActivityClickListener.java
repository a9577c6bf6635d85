/*
 * Finishes the activity held by the given holder when a dialog button is clicked, whichever button
 * it is.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final BaseFeedActivity.ActivityActionHolder holder;

    FinishActivityClickListener(BaseFeedActivity.ActivityActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.activity.finish();
    }
}
