/*
 * Handles a tap on a subscribed channel in the channel manager. It records the tapped channel as
 * the activity's target, then asks the activity to submit with a mode chosen from two facts:
 * whether the channel lists changed, and whether the screen was opened from the main activity.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.activity.feed.adapter.ChannelAdapter;
import com.dradenix.mjweather.data.feed.FeedManagerSubscribeItem;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.Util;

class ChannelItemClickListener implements ChannelAdapter.OnMyChannelItemClickListener {
    private final ChannelManageActivity activity;

    ChannelItemClickListener(ChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // 切换频道
        activity.targetCategoryId = (int) ((FeedManagerSubscribeItem) activity.addItems.get(position)).categoryId;
        // Hashes the current add and delete lists in the same order that
        // ChannelSaveResponseHandler used for originalChannelsHash; if either hash is empty, the
        // lists count as unchanged.
        String newHash = MD5Util.md5(activity.addItems.toString() + activity.deleteItems.toString());
        if (Util.isNotEmpty(newHash) && Util.isNotEmpty(activity.originalChannelsHash)
                && !newHash.equals(activity.originalChannelsHash)) {
            // 频道有改动
            if (activity.fromMainActivity) {
                activity.submitChanges(1);
            } else {
                activity.submitChanges(2);
            }
        } else {
            // From the main activity the mode is 1 whether or not anything changed; otherwise 2
            // marks changed lists and 3 unchanged ones.
            if (activity.fromMainActivity) {
                activity.submitChanges(1);
            } else {
                activity.submitChanges(3);
            }
        }
    }

}
