/*
 * Dialog button handler that finishes the activity owning the given web view client when clicked,
 * whichever button or dialog fired it.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    private final BaseFeedDetailForH5Activity.FeedWebViewClient owner;

    FinishActivityListener(BaseFeedDetailForH5Activity.FeedWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.finish();
    }
}
