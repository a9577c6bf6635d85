/*
 * Loads the next page of recommended topics when the list is scrolled to its end.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class RecommendScrollListener implements AbsListView.OnScrollListener {
    private final RecommendFragment fragment;
    RecommendScrollListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int first, int count, int total) {
        if (fragment.topics.size() > 0) {
            // Fires when the last visible row reaches the end, e.g. first 10 + count 5 >= total
            // 15. A total of 0 means no rows yet, and loading or refreshing blocks repeat
            // requests.
            if (total != 0 && first + count >= total) {
                if (!fragment.loading && !fragment.refreshing) {
                    MojiLog.debugWithObject(fragment.activity, "onScroll   loadPostList(false)");

                    fragment.loadTopics(false);
                }
            }
        }
    }
}
