/*
 * Drives the city live-view list as it scrolls. Each scroll moves the header, updates the date
 * label, pages in more pictures and fades the return-to-top button. When scrolling stops, the
 * fragment is marked idle and the activity's tab host is shown. The parent LiveViewMainFragment is
 * looked up from the activity's tab host and cached on the fragment the first time a state change
 * finds it.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.log.MojiLog;

class CityLiveViewScrollListener implements AbsListView.OnScrollListener {

    final CityLiveViewFragment fragment;
    final MainActivity activity;

    CityLiveViewScrollListener(CityLiveViewFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The lookup runs only while the cached fragment is unset. If the current tab is not a
        // LiveViewMainFragment, the field stays null and the lookup is retried on the next state
        // change.
        if (fragment.mainFragment == null && MainActivity.instance != null &&
                MainActivity.instance.mTabHost != null) {
            Fragment fm = MainActivity.instance.mTabHost.getCurrentFragment();
            if (fm instanceof LiveViewMainFragment) {
                fragment.mainFragment = (LiveViewMainFragment) fm;
            }
        }
        if (SCROLL_STATE_IDLE == scrollState) {
            fragment.isScrollIdle = true;
            MojiLog.debug("MojiFragmentTabHost", "SCROLL_STATE_IDLE");

            activity.showTabHost();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 处理top随listview滑动产生的动画
        fragment.updateCityHeaderOnScroll(view, firstVisibleItem);

        if (firstVisibleItem > 0) {
            // The formula treats item 0 as a non-picture row and each later row as three pictures.
            // For example, firstVisibleItem 4 maps to picture (4 - 1) * 3 = 9. The bounds check
            // skips rows past the loaded pictures.
            int position = (firstVisibleItem - 1) * 3;
            if (position < fragment.pictures.size()) {
                String time = fragment.pictures.get(position).create_time;
                fragment.updateDateText(time);
            }
        }

        // The next page is requested once the last item is on screen. This requires at least one
        // picture, a non-empty list, no load in flight and the end not yet reached.
        if ((fragment.pictures.size() > 0) && (totalItemCount != 0) && firstVisibleItem + visibleItemCount >= totalItemCount) {
            if ((!fragment.isLoading) && (!fragment.isEnd)) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_LOAD, "1");

                fragment.loadPictures(false);
            }
        }
        // The button appears after item 10. At exactly item 11, its alpha follows how far the
        // first visible child has scrolled off: a top of -60 on a 120-pixel row gives 0.5, which
        // is alpha 127, capped at 1.0. From item 12 on it is fully opaque.
        if (firstVisibleItem > 10) {
            fragment.returnTopView.setVisibility(View.VISIBLE);
            if (firstVisibleItem == 11) {
                View firstItem = view.getChildAt(0);
                float alpha = Math.abs(firstItem.getTop()) / (float) firstItem.getHeight();
                alpha = Math.min(alpha, 1.0f);
                fragment.returnTopView.getDrawable().setAlpha((int) (alpha * 255));
            } else fragment.returnTopView.getDrawable().setAlpha(255);
        } else {
            fragment.returnTopView.setVisibility(View.GONE);
        }
    }
}
