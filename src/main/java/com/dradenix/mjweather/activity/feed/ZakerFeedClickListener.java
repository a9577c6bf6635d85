/*
 * Opens a tapped feed item in FeedNormalActivity, passing its feed id and the fragment's card
 * title, after logging a click event with the category id.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;

import com.dradenix.mjweather.activity.feed.adapter.ZakerFragmentListAdapter;
import com.dradenix.mjweather.activity.feed.data.ZakerList;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class ZakerFeedClickListener implements ZakerFragmentListAdapter.OnItemClickListener {
    final ZakerFragment fragment;

    ZakerFeedClickListener(ZakerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(ZakerList.ZakerFeed zakerFeed) {
        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_PAGE_CLICK, fragment.categoryId+"");
        Intent detailIntent = new Intent(fragment.getActivity(), FeedNormalActivity.class);
        detailIntent.putExtra("feed_id", zakerFeed.feed_id);
        detailIntent.putExtra("actionbar_title", fragment.cardTitle);
        fragment.getActivity().startActivity(detailIntent);
        // The item is marked clicked and message 1 is sent after 500 ms. ZakerFragmentHandler
        // answers it by redrawing the list, so the clicked look appears after the detail screen
        // has launched.
        zakerFeed.clicked = true;
        fragment.handler.sendEmptyMessageDelayed(1, 500);
    }
}
