/*
 * Refreshes the photo grid when the user starts a touch scroll while the activity's isBusy flag is
 * set; changes in scroll position are ignored.
 */
package com.dradenix.mjweather.activity.liveview;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class ChoicePhotoScrollListener implements AbsListView.OnScrollListener {
    final ChoicePhotoActivity activity;

    ChoicePhotoScrollListener(ChoicePhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only the change into touch scrolling is handled. Idle and fling states leave the
            // adapter untouched.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                if (activity.isBusy) {
                    MojiLog.debugWithObject(activity, "onScrollStateChanged :  notifyDataSetChanged");
                    activity.mediaAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Left empty: the interface requires this method, but no work is done per scroll step.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

}
