/*
 * Drives paging and the back-to-top button for the activity live-view list. onScroll stores the
 * last visible position in headerIndex and fades in the return-top view. onScrollStateChanged
 * loads the next page when scrolling stops with that position at the end. The two callbacks share
 * headerIndex through the fragment.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;

/**
 * 滚动监听
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final BaseActivityLiveViewFragment mFragment;

    ScrollListener(BaseActivityLiveViewFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last index counts two rows beyond the adapter items: 10 pictures give 10 - 1 + 2 =
        // 11.
        int lastIndex = mFragment.adapter.getCount() - 1 + 2;

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mFragment.headerIndex == lastIndex) {
                MojiLog.debug("dev", "onScrolll");
                mFragment.loadPictures(false);
                // Event parameter "7" marks the new sort (sortType 0) and "6" marks every other
                // sort.
                if (mFragment.sortType == 0) {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_LOAD, "7");
                } else {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_LOAD, "6");
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFragment.onListScrolled(view, firstVisibleItem);

        // For example, first position 8 with 4 visible gives 11, which triggers the load above for
        // a 10-item adapter once scrolling goes idle.
        mFragment.headerIndex = firstVisibleItem + visibleItemCount - 1;

        if (mFragment.pictures.size() > 0 && totalItemCount != 0
                && (firstVisibleItem + visibleItemCount) >= totalItemCount && !mFragment.isLoading && !mFragment.isEnd) {
        }

        if (firstVisibleItem > 10) {
            mFragment.returnTopView.setVisibility(View.VISIBLE);
            // At position 11 the alpha follows how far the first child has scrolled out: top -50
            // on a 200 px item gives 255 × 0.25 = 63 after truncation. Past 11 the icon is fully
            // opaque.
            if (firstVisibleItem == 11) {
                View item = view.getChildAt(0);
                int alpha = (int) (255 * Math.min(Math.abs(item.getTop()) / (float) item.getHeight(), 1f));
                mFragment.returnTopView.getDrawable().setAlpha(alpha);
            } else {
                mFragment.returnTopView.getDrawable().setAlpha(255);
            }
        } else {
            mFragment.returnTopView.setVisibility(View.GONE);
        }
    }
}
