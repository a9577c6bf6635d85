/*
 * Drives the more-pictures list from its scroll events. onScroll stores the last visible position
 * in the fragment's refreshMode, updates the shown time from the first visible picture, and fades
 * a scroll-to-top button. onScrollStateChanged compares refreshMode with the adapter count to load
 * the next page. The two callbacks share state only through refreshMode, so the idle check sees
 * whatever the latest onScroll stored.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;

class BaseMoreScrollListener implements AbsListView.OnScrollListener {

    final BaseMoreLiveViewFragment fragment;

    BaseMoreScrollListener(BaseMoreLiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int itemsLastIndex = fragment.t_pictureAdapter.getCount() - 1;
        // lastIndex equals the adapter count, for example 20 for 20 items; the minus one and plus
        // one cancel out.
        int lastIndex = itemsLastIndex + 1;
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (fragment.refreshMode == lastIndex) {
                    MojiLog.debug("moreScroll", "onScrolll");
                    fragment.loadPictures(false);
                    if (fragment.mDestinationFragment == 0) {
                        EventManager.getInstance().logEventWithParams(
                                EVENT_TAG.NEW_LIVEVIEW_FLOW_LOAD, "5");
                    } else {
                        EventManager.getInstance().logEventWithParams(
                                EVENT_TAG.NEW_LIVEVIEW_FLOW_LOAD, "4");
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Last visible position, for example first 15 with 6 visible gives 20; it is read when
        // scrolling stops.
        fragment.refreshMode = firstVisibleItem + visibleItemCount - 1;
        try {
            if (fragment.pictures != null && !fragment.pictures.isEmpty()) {
                // The first visible list position indexes pictures directly. Any exception from
                // this lookup or the time update is caught and logged, so scrolling goes on.
                final OnePicture pic = fragment.pictures.get(firstVisibleItem);
                final String time = pic.create_time;
                fragment.updateTime(true, time);
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(fragment, "", e);
        }
        if (fragment.pictures.size() > 0
                && totalItemCount != 0
                && (firstVisibleItem + visibleItemCount) >= totalItemCount
                && !fragment.t_isFragmentLoading
                && !fragment.mIsEnd) {
        }

        if (firstVisibleItem > 10) {
            fragment.mScrollTotop.setVisibility(View.VISIBLE);
            // At exactly item 11 the alpha follows how far the top child has scrolled off, capped
            // at 1. For example, top -100 with height 200 gives 127. Past 11 it is fully opaque.
            if (firstVisibleItem == 11) {
                View v = absListView.getChildAt(0);
                fragment.mScrollTotop.getDrawable().setAlpha(
                        (int) (Math.min((float) Math.abs(v.getTop()) / v.getHeight(), 1) * 255F));
            } else {
                fragment.mScrollTotop.getDrawable().setAlpha(255);
            }
        } else {
            fragment.mScrollTotop.setVisibility(View.GONE);
        }
    }
}
