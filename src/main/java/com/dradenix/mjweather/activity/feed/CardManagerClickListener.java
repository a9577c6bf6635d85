/*
 * Routes a tap on the feed's card-manager control: a logged-in user goes to ChannelManageActivity,
 * anyone else to SnsLoginActivity, and each branch logs its own event.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class CardManagerClickListener implements View.OnClickListener {

    final WeatherAndFeedsAdapter feedsAdapter;

    CardManagerClickListener(WeatherAndFeedsAdapter feedsAdapter) {
        this.feedsAdapter = feedsAdapter;
    }

    @Override
    public void onClick(View view) {
        // The click is dropped before any logging or navigation when Util.canClick() returns
        // false.
        if (!Util.canClick()) {
            return;
        }
        // Gl.isSnsLogin() picks the branch, and each branch logs a different event tag, so the two
        // outcomes can be told apart.
        if (Gl.isSnsLogin()) {
            EventManager.getInstance().logEvent(EVENT_TAG.FEED_CARD_MANAGER_CLICK);
            Intent mIntent = new Intent(feedsAdapter.activity, ChannelManageActivity.class);
            mIntent.putExtra("from_main_activity", true);
            feedsAdapter.activity.startActivity(mIntent);
        } else {
            EventManager.getInstance().logEvent(EVENT_TAG.FEED_CARD_MANAGER_LOGIN);
            Intent mIntent = new Intent(feedsAdapter.activity, SnsLoginActivity.class);
            mIntent.putExtra("from_feed_register", true);
            // The login screen is started for a result, so its answer comes back to
            // feedsAdapter.activity's onActivityResult under request code 188. The channel screen
            // above is started without one.
            feedsAdapter.activity.startActivityForResult(mIntent, 188);
        }
    }

}
