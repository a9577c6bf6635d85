/*
 * Holds a single feed and forwards it to the list adapter's dispatchItemClick on every click, with
 * the same body as FeedItemClickListener.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.View;

import com.dradenix.mjweather.activity.feed.data.ZakerList;

class FeedItemOpenListener implements View.OnClickListener {
    final ZakerFragmentListAdapter listAdapter;
    
    final ZakerList.ZakerFeed feed;
    
    FeedItemOpenListener(ZakerFragmentListAdapter adapter, ZakerList.ZakerFeed feed) {
        listAdapter = adapter;
        this.feed = feed;
    }
    
    @Override
    public void onClick(View v) {
        listAdapter.dispatchItemClick(feed);
    }
}
