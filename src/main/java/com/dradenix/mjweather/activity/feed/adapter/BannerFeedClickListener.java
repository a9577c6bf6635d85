/*
 * Handles taps on banner views of ZakerFragmentBannerAdapter: it reads the feed stored as the
 * view's tag and opens FeedNormalActivity for it through the adapter's context.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.feed.FeedNormalActivity;
import com.dradenix.mjweather.activity.feed.data.ZakerList;

class BannerFeedClickListener implements View.OnClickListener {
    final ZakerFragmentBannerAdapter bannerAdapter;
    
    BannerFeedClickListener(ZakerFragmentBannerAdapter adapter) {
        bannerAdapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        ZakerList.ZakerFeed feed = (ZakerList.ZakerFeed) v.getTag();
        // Views with no feed tag are ignored, and the feed's id and title travel as the extras
        // feed_id and actionbar_title.
        if (feed != null) {
            Intent intent = new Intent(bannerAdapter.context, FeedNormalActivity.class);
            intent.putExtra("feed_id", feed.feed_id);
            intent.putExtra("actionbar_title", feed.feed_title);
            bannerAdapter.context.startActivity(intent);
        }
    }
}
