/*
 * Handles scrolling of the hot picture list. Each scroll lets the fragment react to the position,
 * loads the next page at the end and fades a return-to-top button. When scrolling stops, it shows
 * the main activity's tab host and sets the fragment's scrollEnabled flag.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;

class HotListScrollListener implements AbsListView.OnScrollListener {

    final HotLiveViewFragment fragment;
    final MainActivity activity;

    HotListScrollListener(HotLiveViewFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                MojiLog.debug("MojiFragmentTabHost", "SCROLL_STATE_TOUCH_SCROLL");
                activity.showTabHost();
                fragment.scrollEnabled = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.onListScroll(absListView, firstVisibleItem);
        // Paging needs pictures, a list with items, the last visible row at the total, no load
        // running and no end reached. For example, first 30 plus 5 visible meets 35, and a load
        // event is logged.
        if (fragment.pictures.size() > 0
                && totalItemCount != 0
                && (firstVisibleItem + visibleItemCount) >= totalItemCount
                && !fragment.isLoading
                && !fragment.isEnd) {
            fragment.loadPictures(false);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_LOAD, "2");
        }

        if (firstVisibleItem > 10) {
            fragment.returnTopView.setVisibility(View.VISIBLE);
            // At exactly item 11 the alpha is the share of the top child scrolled off, capped at
            // 1, times 255. For example, top -100 with height 200 gives 127.
            if (firstVisibleItem == 11) {
                View v = absListView.getChildAt(0);
                fragment.returnTopView.getDrawable().setAlpha(
                        (int) (Math.min((float) Math.abs(v.getTop()) / v.getHeight(), 1) * 255F));
            } else {
                fragment.returnTopView.getDrawable().setAlpha(255);
            }
        } else {
            fragment.returnTopView.setVisibility(View.GONE);
        }
    }
}
