/*
 * Loads the stored text as a page address in the holder's activity when the dialog button is
 * clicked, whichever button fired.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.DialogInterface;

class ReplyActionClickListener implements DialogInterface.OnClickListener {
    final BaseFeedActivity.ActivityActionHolder holder;
    final String text;

    ReplyActionClickListener(BaseFeedActivity.ActivityActionHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.activity.loadPageUrl(text);
    }
}
