package com.dradenix.mjweather.activity.skinshop.charge;

import android.widget.AbsListView;

/**
 * Loads the next page of records when the list is scrolled to its end, unless a page is being
 * loaded (isEnd) or every record is shown (isLoading).
 */
class RechargeScrollListener implements AbsListView.OnScrollListener {

    final MOBCenterRechargeQueryActivity activity;

    RechargeScrollListener(MOBCenterRechargeQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && !activity.isEnd && !activity.isLoading) {
            activity.loadRecords(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
