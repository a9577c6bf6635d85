/*
 * Logs the push-list event and opens PushManagerActivity from ZakerActivity. There is no
 * Util.canClick() check, so every tap starts the screen again.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class ZakerPushClickListener implements View.OnClickListener {

    final ZakerActivity activity;

    ZakerPushClickListener(ZakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EventManager.getInstance().logEvent(EVENT_TAG.FEED_PUSHLIST_SHOW);
        Intent mIntent = new Intent(activity,
                PushManagerActivity.class);
        activity.startActivity(mIntent);
    }

}
