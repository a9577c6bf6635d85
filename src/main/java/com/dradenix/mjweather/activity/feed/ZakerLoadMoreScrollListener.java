/*
 * Starts a load-more request when the feed list settles near its end. onScrolled arms
 * shouldLoadMore once the last visible position is within 5 of the item count and that count has
 * changed since the last arming. onScrollStateChanged then sets fragment.loading and calls
 * requestFeeds(2, 8) when scrolling stops or settles.
 */
package com.dradenix.mjweather.activity.feed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class ZakerLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private boolean shouldLoadMore;
    private int lastItemCount;
    final ZakerFragment fragment;

    ZakerLoadMoreScrollListener(ZakerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) &&
                shouldLoadMore && !fragment.loading) {
            fragment.loading = true;
            fragment.requestFeeds(2, 8);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        int totalCount = linearLayoutManager.getItemCount();
        // With 30 items, position 25 arms the flag and records 30, and scrolling back above 25
        // disarms it. The cast requires a LinearLayoutManager.
        if (lastItemCount != totalCount && (lastVisibleItem >= totalCount - 5)) {
            lastItemCount = totalCount;
            shouldLoadMore = true;
        } else if (lastVisibleItem < totalCount - 5) {
            shouldLoadMore = false;
        }
    }
}
