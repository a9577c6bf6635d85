/*
 * Follows the live-view list as it scrolls. It updates the fragment's header, loads the next page
 * at the bottom, and shows or fades a return-to-top button.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class BaseLiveViewScrollListener implements AbsListView.OnScrollListener {

    final BaseLiveViewFragment fragment;

    BaseLiveViewScrollListener(BaseLiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.updateHeaderOnScroll(absListView, firstVisibleItem);
        // The next page loads only when pictures exist, the list has items, and the last visible
        // row reaches the total, with no load running and no end reached. For example, first 18
        // plus 6 visible meets a total of 24.
        if (fragment.pictures.size() > 0
                && totalItemCount != 0
                && (firstVisibleItem + visibleItemCount) >= totalItemCount
                && !fragment.isLoading
                && !fragment.isEnd) {
            MojiLog.debugWithObject(fragment, "onScroll   loadImage2Waterfall(false)");
            fragment.loadPictures(false);
        }

        if (firstVisibleItem > 10) {
            fragment.returnTopView.setVisibility(View.VISIBLE);
            // At exactly item 11 the alpha is the share of the top child scrolled off, capped at
            // 1, times 255. For example, top -50 with height 200 gives 63. Past 11 the button is
            // fully opaque.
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
