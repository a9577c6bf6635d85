/*
 * Opens channel management from ZakerActivity for a logged-in user, preselecting the channel shown
 * in the pager. Otherwise it starts SnsLoginActivity for a result with request code 66.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.feed.FeedManagerSubscribeItem;

class ZakerChannelClickListener implements View.OnClickListener {

    final ZakerActivity activity;

    ZakerChannelClickListener(ZakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Gl.isSnsLogin()) {
            Intent mIntent = new Intent(activity, SnsLoginActivity.class);
            mIntent.putExtra("from_feed_register", true);
            activity.startActivityForResult(mIntent, 66);
        } else {
            Intent mIntent = new Intent(activity,
                    ChannelManageActivity.class);
            int mCurrentId = 0;
            // Finds the map entry whose position equals the pager's current position. If none
            // matches, the id stays 0.
            for (FeedManagerSubscribeItem item : activity.fragmentMap
                    .keySet()) {
                if (item.position == activity.viewPager.getCurrentPosition()) {
                    // categoryId is cast to int, so a value beyond int range would wrap.
                    mCurrentId = (int) item.categoryId;
                    break;
                }
            }
            mIntent.putExtra("current_item_categoryid", mCurrentId);
            mIntent.putExtra("only_feed", 1);
            activity.startActivity(mIntent);
        }
    }

}
