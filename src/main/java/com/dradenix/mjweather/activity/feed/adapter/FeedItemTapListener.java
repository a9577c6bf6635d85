/*
 * Click listener that, like FeedItemClickListener and FeedItemOpenListener, passes its fixed feed
 * to dispatchItemClick on the list adapter whenever the view is clicked.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.View;

import com.dradenix.mjweather.activity.feed.data.ZakerList;

class FeedItemTapListener implements View.OnClickListener {
    
    final ZakerList.ZakerFeed feed;
    
    final ZakerFragmentListAdapter listAdapter;
    
    FeedItemTapListener(ZakerFragmentListAdapter adapter, ZakerList.ZakerFeed feed) {
        this.listAdapter = adapter;
        this.feed = feed;
    }
    
    @Override
    public void onClick(View v) {
        listAdapter.dispatchItemClick(feed);
    }
    
}
