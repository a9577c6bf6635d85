/*
 * Drives paging and the footer text for SquareTopicEssenceOrHotActivity's topic list. Reaching the
 * end requests the next page while loading is false, and each scroll-state change updates the
 * footer message.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.R;

class SquareTopicScrollListener implements AbsListView.OnScrollListener {

    private final SquareTopicEssenceOrHotActivity activity;

    SquareTopicScrollListener(SquareTopicEssenceOrHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.topics.size() > 0) {
            // For example, first 15 + count 5 >= total 20 asks for more. Unlike the fragment
            // listeners, this one checks only loading.
            if (totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                if (!activity.loading) {
                    activity.loadTopics(false);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.topics.size() == 0) {
            activity.loadingInfoView.setText(R.string.no_comment);
        } else {
            activity.loadingInfoView.setText(R.string.no_more);
            activity.loadingInfoView.setCompoundDrawables(null, null, null, null);
        }
        activity.loadingFooterView.setVisibility(View.VISIBLE);
        // With fewer than 20 topics the footer text is hidden. This matches the handler, which
        // clears loading only for full pages of 20.
        if (activity.topics.size() < 20) {
            activity.loadingInfoView.setVisibility(View.GONE);
        }
    }
}
