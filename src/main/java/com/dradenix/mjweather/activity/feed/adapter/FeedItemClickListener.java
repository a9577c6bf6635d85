/*
 * Click listener bound to one feed at construction; any click hands that feed to
 * ZakerFragmentListAdapter.dispatchItemClick, whichever view was clicked.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.View;

import com.dradenix.mjweather.activity.feed.data.ZakerList;

class FeedItemClickListener implements View.OnClickListener {
    
    final ZakerFragmentListAdapter listAdapter;
    
    final ZakerList.ZakerFeed feed;
    
    FeedItemClickListener(ZakerFragmentListAdapter adapter, ZakerList.ZakerFeed feed) {
        this.listAdapter = adapter;
        this.feed = feed;
    }
    
    @Override
    public void onClick(View v) {
        listAdapter.dispatchItemClick(feed);
        
    }
    
}
