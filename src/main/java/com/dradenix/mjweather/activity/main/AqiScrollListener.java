/*
 * Watches scrolling of the AQI comment list for AqiActivity: it stores the visible range, fetches
 * more comments once the last row is on screen, and records ad impressions when scrolling stops.
 */
package com.dradenix.mjweather.activity.main;

import android.widget.AbsListView;

import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class AqiScrollListener implements AbsListView.OnScrollListener {
    final AqiActivity activity;

    AqiScrollListener(AqiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // In AbsListView, 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_TOUCH_SCROLL; a fling (2)
        // changes nothing here.
        if (scrollState == 0) {
            if (NewAdUtil.shouldShowAd()) {
                this.activity.recordAdImpression(this.activity.otherAds);
            } else {
                this.activity.recordThirdAd();
            }
        } else if (scrollState == 1) {
            // Clearing canRecordAd while the finger drags stops onScroll from recording
            // third-party ads mid-scroll.
            this.activity.canRecordAd = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.firstVisibleItem = firstVisibleItem;
        this.activity.visibleItemCount = visibleItemCount;
        // Loads more only when the last row is visible (first 10 + visible 5 >= total 15),
        // comments exist, and neither commentsReady nor commentLoading is set.
        if (!(totalItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount || this.activity.comments == null || this.activity.comments.isEmpty() || this.activity.commentsReady || this.activity.commentLoading)) {
            MojiLog.debug("test", "mIsEnd: " + this.activity.commentsReady + "mIsRefreshing: " + this.activity.commentLoading);
            this.activity.getAqiComment(false, false);
        }
        if (this.activity.canRecordAd && !NewAdUtil.shouldShowAd()) {
            this.activity.recordThirdAd();
        }
    }
}
