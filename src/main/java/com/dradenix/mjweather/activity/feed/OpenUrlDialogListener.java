/*
 * Dialog button handler that, when clicked, has the activity behind the given web view client load
 * the URL captured at construction, whichever button fired it.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.DialogInterface;

class OpenUrlDialogListener implements DialogInterface.OnClickListener {
    private final BaseFeedDetailForH5Activity.FeedWebViewClient owner;
    private final String url;

    OpenUrlDialogListener(BaseFeedDetailForH5Activity.FeedWebViewClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.loadWebUrl(url);
    }
}
